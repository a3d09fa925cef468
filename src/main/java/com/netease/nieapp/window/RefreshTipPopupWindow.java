/*
 * Builds a small, non-focusable popup whose content is a single TextView showing a fixed tip on a
 * bubble background. The text is measured once in the constructor, so getContentWidth can report
 * its width before the popup is shown.
 */
package com.netease.nieapp.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nieapp.R;

public class RefreshTipPopupWindow extends PopupWindow {

    private TextView tipText;

    public RefreshTipPopupWindow(Context context) {
        super(new View(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        tipText = new TextView(context);
        tipText.setText("刷新列表？点这里哦");

        tipText.setBackgroundResource(R.drawable.ic_comment_prompt);
        tipText.setTextColor(0xFF525252);
        int dp5 = context.getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small);
        int dp8 = context.getResources().getDimensionPixelSize(R.dimen.spacing_small);
        tipText.setPadding(dp8, dp5, dp8, dp8);
        this.setContentView(tipText);
        // An unspecified spec lets the text take its natural size; without this measure the
        // reported width would stay 0.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tipText.measure(spec, spec);
    }

    public int getContentWidth(){
        return tipText.getMeasuredWidth();
    }

}
