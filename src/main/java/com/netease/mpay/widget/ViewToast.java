/*
 * Toast that shows the given view at the top of the screen across its full width with zero
 * offsets, passing 2000 straight to setDuration.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ViewToast extends Toast {
    private final int xOffset = 0;
    private final int yOffset = 0;
    private final int duration = 2000;

    public ViewToast(Context context, View view) {
        super(context);
        setView(view);
        setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, xOffset, yOffset);
        setDuration(duration);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
    }
}
