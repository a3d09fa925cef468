/*
 * A blue 14sp line with an optional icon before its text; create builds it and setLabel sets the
 * text afterwards.
 */
package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** The line that opens the payment's user agreement. */
public final class ProtocolItemView extends TextView {

    private ProtocolItemView(Context context, Drawable icon) {
        super(context);
        setTextSize(14.0f);
        setTextColor(0xFF1976D2);
        // The icon keeps its own size; a null icon leaves the line without one.
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    public static ProtocolItemView create(Context context, Drawable icon) {
        return new ProtocolItemView(context, icon);
    }

    public void setLabel(String label) {
        setText(label);
    }
}
