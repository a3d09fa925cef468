/*
 * Click listener that passes a click on to onSingleClick only when at least intervalMillis (300 by
 * default) has gone by since the last click it passed on.
 */
package com.netease.nieapp.widget;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long intervalMillis;
    private long lastClickTime = 0;

    public DebouncedClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public DebouncedClickListener() {
        this(300);
    }

    protected abstract void onSingleClick(View view);

    @Override
    public void onClick(View v) {
        // Ignored clicks do not reset the timer: clicks at 0, 200 and 310 ms pass on the first and
        // the third.
        if (SystemClock.elapsedRealtime() - lastClickTime >= intervalMillis){
            lastClickTime = SystemClock.elapsedRealtime();
            onSingleClick(v);
        }
    }
}
