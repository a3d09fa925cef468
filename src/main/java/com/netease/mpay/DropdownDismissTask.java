/*
 * Periodic task that keeps the URS input's account dropdown closed: every run calls
 * dismissDropDown, and polling stops once the timeout elapses or once the popup has been seen
 * showing and then hidden.
 */
package com.netease.mpay;

import android.os.SystemClock;

import com.netease.mpay.widget.Poller;

class DropdownDismissTask extends Poller.PeriodicTask {

    final BindUrsLoginPage page;
    final long startTime;
    final long timeout;

    private boolean dismissed = false;
    private boolean wasShowing = false;

    DropdownDismissTask(BindUrsLoginPage page, long startTime, long timeout) {
        this.page = page;
        this.startTime = startTime;
        this.timeout = timeout;
    }

    @Override
    protected long getInterval() {
        // The interval grows with the time since startTime: 1 below 25 ms, 3 below 100 ms, then 6;
        // for example, 40 ms after the start it returns 3.
        return SystemClock.elapsedRealtime() - startTime < 25 ? 1 : (SystemClock.elapsedRealtime() - startTime < 100 ? 3 : 6);
    }

    @Override
    protected boolean shouldStop() {
        return SystemClock.elapsedRealtime() - startTime > timeout || dismissed;
    }

    @Override
    protected void runTask() {
        // dismissed becomes true only on a run that finds the popup closed after an earlier run
        // saw it open.
        if (page.ursInput.isPopupShowing()) {
            wasShowing = true;
        } else {
            if (wasShowing) {
                dismissed = true;
            }
        }
        // keep hiding the popup; stop once it has been shown and closed again
        page.ursInput.dismissDropDown();
    }


}
