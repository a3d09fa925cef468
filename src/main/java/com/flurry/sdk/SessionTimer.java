/*
 * Runs a one-shot java.util.Timer that publishes a SessionEndEvent after the given delay.
 * Scheduling again replaces any pending timer, and each schedule starts a new Timer thread.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import java.util.Timer;
import java.util.TimerTask;

class SessionTimer {
    private Timer timer;
    private ExpiryTask expiryTask;

    public synchronized void schedule(long delay) {
        if (isScheduled()) {
            cancel();
        }
        this.timer = new Timer(StringDecoder.decode(""));
        this.expiryTask = new ExpiryTask();
        this.timer.schedule(this.expiryTask, delay);
    }

    public synchronized void cancel() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.expiryTask = null;
    }

    public boolean isScheduled() {
        return this.timer != null;
    }

    class ExpiryTask extends TimerTask {
        ExpiryTask() {
        }

        @Override
        public void run() {
            // Cancelling first ends this timer's thread and resets the state, so isScheduled is
            // false by the time listeners run.
            SessionTimer.this.cancel();
            new SessionEndEvent().publish();
        }
    }
}
