package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** A tip line of a page: a mark before the text and an arrow after it, tapped for more. */
public final class TipItemView extends TextView {

    private TipItemView(Context context, Drawable arrow, Drawable mark) {
        super(context);
        setTextColor(0xFF333333);
        setCompoundDrawablesWithIntrinsicBounds(mark, null, arrow, null);
    }

    public static TipItemView create(Context context, Drawable arrow, Drawable mark) {
        return new TipItemView(context, arrow, mark);
    }

    public void setLabel(String label) {
        setText(label);
    }

    public void setLabelSize(float size) {
        setTextSize(size);
    }
}
