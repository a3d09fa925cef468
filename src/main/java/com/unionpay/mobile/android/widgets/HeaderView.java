/*
 * A blue bar with the page title in white, centred.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.GlobalConstants;

/** The title bar of a pay page. */
public final class HeaderView extends RelativeLayout {

    public HeaderView(Context context, String title) {
        super(context);
        // The bar uses the same blue as the plug-in's link texts.
        setBackgroundColor(0xFF1976D2);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20.0f);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setGravity(Gravity.CENTER);
        // The title is full width at the shared title height, and the gravity centres the text
        // within that box.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, GlobalConstants.titleHeight);
        params.addRule(CENTER_IN_PARENT);
        addView(titleView, params);
    }
}
