/*
 * A row with a single-line title on the left. When a check or left drawable is given, it also has
 * a right-aligned horizontal group holding the left image, then the check image. The title sits
 * left of that group, so long text is cut in the middle, and setTitle parses the text as HTML.
 * setIndex and setCheckClickListener act only when a check drawable was given.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.GlobalConstants;

/**
 * <p>
 * 列表项
 * </p>
 * 
 */
public final class ListItemView extends RelativeLayout {
    // 上下文
    private Context context = null;
    private TextView titleView = null;
    private ImageView checkView = null;

    /**
     * bg becomes the row background only when non-null; padding is applied on all four sides
     * either way.
     */
    public ListItemView(Context context, Drawable bg, Drawable check, Drawable left) {
        super(context);

        this.context = context;

        // 设置列表项的背景
        if (bg != null) {
            setBackgroundDrawable(bg);
        }
        // 设置内边距
        int pad = GlobalConstants.padding;
        setPadding(pad, pad, pad, pad);

        LinearLayout layout2 = null;
        // The right-hand group exists only if at least one drawable is supplied. With both null,
        // the title takes the whole width.
        if ((check != null) || (left != null)) {
            layout2 = new LinearLayout(context);
            layout2.setGravity(Gravity.CENTER_VERTICAL);
            layout2.setOrientation(LinearLayout.HORIZONTAL);
            // The hashCode id lets the title's LEFT_OF rule refer to this group.
            layout2.setId(layout2.hashCode());
            if (left != null) {
                ImageView view1 = new ImageView(context);
                view1.setId(view1.hashCode());
                view1.setBackgroundDrawable(left);
                layout2.addView(view1);
            }
            if (check != null) {
                // 设置勾选按钮
                checkView = new ImageView(this.context);
                checkView.setBackgroundDrawable(check);
                // 设置按钮
                int size = GlobalConstants.checkIconSize;
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        size, size);
                params1.leftMargin = GlobalConstants.margin;
                layout2.addView(checkView, params1);
            }
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    GlobalConstants.itemHeight);
            layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutparams.rightMargin = GlobalConstants.padding;
            addView(layout2, layoutparams);
        }
        RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                GlobalConstants.itemHeight);
        layoutparams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        if (layout2 != null) {
            layoutparams1.addRule(RelativeLayout.LEFT_OF, layout2.getId());
        }
        layoutparams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutparams1.leftMargin = layoutparams1.rightMargin = GlobalConstants.margin;
        // 列表项的标题
        titleView = new TextView(context);
        titleView.setTextSize(20f);
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setSingleLine();
        addView(titleView, layoutparams1);
    }

    /**
     * Stores the row index in the check icon's tag, where ItemAdapterClickListener reads it.
     * Without a check icon the index is dropped.
     */
    public final void setIndex(int index) {
        if (checkView != null)
            checkView.setTag(Integer.valueOf(index));
    }

    /**
     * 设置勾选按钮监听事件 {@link #checkView}
     */
    public final void setCheckClickListener(View.OnClickListener listener) {
        if (checkView != null) {
            checkView.setOnClickListener(listener);
        }
    }

    /**
     * 设置列表标题
     */
    public final void setTitle(String title) {
        // Html.fromHtml renders any markup in the text instead of showing it literally.
        if (titleView != null) {
            titleView.setText(Html.fromHtml(title));
        }
    }
}
