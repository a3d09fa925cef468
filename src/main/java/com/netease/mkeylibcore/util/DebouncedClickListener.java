package com.netease.mkeylibcore.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that forwards a click to onDebouncedClick only if at least intervalMs have passed
 * since the last forwarded click, measured with elapsedRealtime. The default interval is 1000 ms.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    private long intervalMs;

    public DebouncedClickListener() {
        this(1000);
    }

    public DebouncedClickListener(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    @Override
    public void onClick(View v) {
        // Clicks that are dropped do not move lastClickTime, so rapid tapping cannot extend the
        // window indefinitely.
        if (SystemClock.elapsedRealtime() - lastClickTime >= intervalMs) {
            lastClickTime = SystemClock.elapsedRealtime();
            onDebouncedClick(v);
        }
    }

    protected abstract void onDebouncedClick(View v);
}
