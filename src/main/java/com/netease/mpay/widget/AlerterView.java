/*
 * Inflates a small alert window layout that shows the shared static text, and records the window's
 * declared width and height in static fields. setText must run before construction, because the
 * constructor reads text only once. All fields are static, so the last instance built overwrites
 * the stored sizes.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlerterView extends LinearLayout {

    static public int windowWidth;
    static public int windowHeight;

    static public String text;
    static public void setText(String t){text = t;}

    public AlerterView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceIds.LayoutIds.netease_mpay__widget_alerter_window, this);
        View windowView = findViewById(ResourceIds.Ids.netease_mpay__widget_alerter_window);
        TextView textView = (TextView)findViewById(ResourceIds.Ids.netease_mpay__widget_alert_window_text);
        textView.setText(text);

        ViewGroup.LayoutParams params = windowView.getLayoutParams();
        // These are the values declared in the layout, which may be LayoutParams constants such as
        // MATCH_PARENT rather than pixel sizes.
        windowWidth = params.width;
        windowHeight = params.height;
    }
}
