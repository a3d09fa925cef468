/*
 * Passes a click to onThrottledClick only if at least minIntervalMillis, 300 by default, have
 * passed since the last click it passed on.
 */
package com.netease.nieapp.widget;

import android.os.SystemClock;
import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    private long minIntervalMillis;

    protected abstract void onThrottledClick(View v);

    public ThrottledClickListener() {
        this(300);
    }

    public ThrottledClickListener(long minIntervalMillis) {
        this.minIntervalMillis = minIntervalMillis;
    }

    @Override
    public void onClick(View v) {
        // Dropped clicks do not restart the window: after a click passed at 1000 ms, one at 1200
        // is dropped and one at 1300 passes.
        if (SystemClock.elapsedRealtime() - lastClickTime < minIntervalMillis) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        onThrottledClick(v);
    }
}
