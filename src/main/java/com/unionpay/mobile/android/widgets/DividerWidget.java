package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.view.View;

/** A thin line between the blocks of a page. */
public final class DividerWidget extends View {

    public DividerWidget(Context context, int color) {
        super(context);
        setBackgroundColor(color);
    }
}
