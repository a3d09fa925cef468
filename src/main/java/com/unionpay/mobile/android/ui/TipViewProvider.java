/*
 * Builds the bubble's content. It is a full-width RelativeLayout with a translucent tinted
 * background, a square close icon pinned to the right and vertically centred, and a ScrollView
 * holding the text placed to the left of the icon. Building the view also stores the new TextView
 * in the bubble's textView field, which TipBubble.show later writes into, and wires the icon to a
 * TipCloseListener. Sizes come from bubble.iconSize and GlobalConstants.margin, so the bubble must
 * have iconSize set before createView runs.
 */
package com.unionpay.mobile.android.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.resource.ImageResourceLoader;

final class TipViewProvider implements TipPopupWindow.ViewProvider {
    final int iconResId;
    final TipBubble bubble;

    TipViewProvider(TipBubble tipBubble) {
        bubble = tipBubble;
        // Resource id passed to ImageResourceLoader for the close icon.
        iconResId = 1000;
    }

    @Override
    public final View createView() {
        RelativeLayout layout = new RelativeLayout(bubble.context);
        layout.setBackgroundColor(0xe1fbe9b8);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);

        Drawable d = ImageResourceLoader.getInstance(bubble.context).getDrawable(iconResId);
        ImageView iv = new ImageView(bubble.context);
        // The icon needs an id so the text's LEFT_OF rule can refer to it; its hash code is used
        // as that id.
        iv.setId(iv.hashCode());
        if (null != d) {
            iv.setBackgroundDrawable(d);
        } else {
            // Falls back to the platform delete icon when the loader returns no drawable.
            iv.setBackgroundResource(android.R.drawable.ic_delete);
        }
        iv.setOnClickListener(new TipCloseListener(bubble));
        RelativeLayout.LayoutParams lp1 =  new RelativeLayout.LayoutParams(bubble.iconSize, bubble.iconSize);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout.addView(iv, lp1);

        // Replaces whatever TextView the bubble held, so text set before this call is not carried
        // over.
        bubble.textView = bubble.createTextView();
        ScrollView sv = new ScrollView(bubble.context);
        sv.addView(bubble.textView);
        RelativeLayout.LayoutParams lp2 =  new RelativeLayout.LayoutParams(
                android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp2.addRule(RelativeLayout.LEFT_OF, iv.getId());
        lp2.leftMargin = GlobalConstants.margin;
        layout.addView(sv, lp2);
        return layout;
    }
}
