/*
 * Debounces dialog button clicks and forwards the dialog and which to onDebouncedClick.
 * lastClickTime changes only when a click is forwarded. For example, with 1000 ms, clicks at 5000,
 * 5400 and 6000 forward only the ones at 5000 and 6000.
 */
package com.netease.mkeylibcore.util;

import android.content.DialogInterface;
import android.os.SystemClock;

public abstract class DebouncedDialogClickListener implements DialogInterface.OnClickListener {

    private long lastClickTime = 0;
    private long intervalMs;

    public DebouncedDialogClickListener() {
        this(1000);
    }

    public DebouncedDialogClickListener(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (SystemClock.elapsedRealtime() - lastClickTime >= intervalMs) {
            lastClickTime = SystemClock.elapsedRealtime();
            onDebouncedClick(dialog, which);
        }
    }

    protected abstract void onDebouncedClick(DialogInterface dialog, int which);
}
