/*
 * A field that shows the server's value as fixed text and always counts as filled and valid.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.widget.TextView;

import org.json.JSONObject;

/** A read-only line showing the value the server gave. */
public final class LabelWidget extends BaseWidget {

    public LabelWidget(Context context, JSONObject json) {
        super(context, json);
        TextView text = new TextView(context);
        text.setTextSize(16.0f);
        text.setTextColor(0xFF333333);
        text.setText(getValue());
        this.container.addView(text);
    }

    @Override
    public String getText() {
        // Null makes getValue return the server's value, which is also what the constructor shows.
        return null;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean hasText() {
        return true;
    }
}
