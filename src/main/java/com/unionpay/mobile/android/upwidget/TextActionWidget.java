package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.utils.JsonUtil;

import org.json.JSONObject;

/** A line of text the server sends with an action behind it (what a tap on the line does). */
public final class TextActionWidget extends TextView {

    private final String action;

    private TextActionWidget(Context context, String text, String action, Drawable icon) {
        super(context);
        this.action = action;
        setText(text);
        setTextSize(14.0f);
        setTextColor(0xFF1976D2);
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        setCompoundDrawablePadding(GlobalConstants.spacing);
    }

    /** The line the json describes, or null when there is none. */
    public static TextActionWidget create(Context context, JSONObject json, Drawable icon) {
        if (json == null) {
            return null;
        }
        return new TextActionWidget(context, JsonUtil.getString(json, "label"), JsonUtil.getString(json, "action"), icon);
    }

    public String getAction() {
        return this.action;
    }

    public void setActionListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
