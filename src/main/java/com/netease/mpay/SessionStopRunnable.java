/*
 * Delayed stop posted when an activity pauses; it flushes the span if one is still running.
 */
package com.netease.mpay;

class SessionStopRunnable implements Runnable {
    final SessionTimer timer;

    SessionStopRunnable(SessionTimer timer_) {
        this.timer = timer_;
    }

    @Override
    public void run() {
        this.timer.flushSession();
    }
}
