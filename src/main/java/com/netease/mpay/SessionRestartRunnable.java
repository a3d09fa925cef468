/*
 * Posted 600000 ms (ten minutes) after timing starts. It closes the running span and immediately
 * opens the next, so long stays are reported in ten-minute slices.
 */
package com.netease.mpay;

class SessionRestartRunnable implements Runnable {
    final SessionTimer timer;

    SessionRestartRunnable(SessionTimer timer_) {
        this.timer = timer_;
    }

    @Override
    public void run() {
        if (this.timer.flushSession()) {
            this.timer.startTiming();
        }
    }
}
