/*
 * Keeps dismissing the account field's autocomplete popup for a limited window. Each tick
 * dismisses the dropdown and records whether the popup was showing. Once the popup has been seen
 * and is later found closed, the task asks to stop; otherwise it stops when timeoutMs has elapsed
 * since startTime.
 */
package com.netease.mpay.app;

import android.os.SystemClock;

import com.netease.mpay.widget.Poller;

class DropdownPollTask extends Poller.PeriodicTask {
    final UrsLoginDelegate owner;

    private boolean dismissRequested = false;
    private boolean popupWasShown = false;
    final long startTime;
    final long timeoutMs;

    DropdownPollTask(UrsLoginDelegate delegate, long startTime, long timeoutMs) {
        owner = delegate;
        this.startTime = startTime;
        this.timeoutMs = timeoutMs;
    }

    @Override
    protected long getInterval() {
        // Polls densely at first and then more sparsely: 10 ms after start returns 1, 60 ms
        // returns 3, and 300 ms returns 6.
        if (SystemClock.elapsedRealtime() - this.startTime < 25L)
            return 1;
        else if (SystemClock.elapsedRealtime() - this.startTime < 100L)
            return 3;
        else
            return 6;
    }

    @Override
    protected boolean shouldStop() {
        return SystemClock.elapsedRealtime() - this.startTime > this.timeoutMs || dismissRequested;
    }

    @Override
    protected void runTask() {
        // The dismiss runs on every tick, even the tick that requests the stop.
        if (owner.accountInput.isPopupShowing()) {
            popupWasShown = true;
        } else if (popupWasShown) {
            dismissRequested = true;
        }
        owner.accountInput.dismissDropDown();
    }
}
