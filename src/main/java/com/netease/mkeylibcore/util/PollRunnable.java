/*
 * One polling step for PollTask. If the condition holds, it calls onConditionMet. Otherwise it
 * calls onTimedOut once startTime + timeout has passed, or else reposts itself. r is the one-slot
 * array that PollTask fills with this runnable, which is how the step can reschedule itself.
 */
package com.netease.mkeylibcore.util;

import android.os.Handler;
import android.os.SystemClock;

class PollRunnable implements Runnable {

    final Handler handler;
    final Runnable[] r;
    final PollTask owner;

    PollRunnable(PollTask owner, Handler handler, Runnable[] runnables) {
        this.owner = owner;
        this.handler = handler;
        this.r = runnables;
    }

    @Override
    public void run() {
        if (owner.checkCondition()) {
            owner.onConditionMet();
        } else {
            // The deadline is checked only after a failed condition, so a condition that becomes
            // true at the deadline still counts as met.
            if (owner.startTime + owner.timeout < SystemClock.elapsedRealtime()) {
                owner.onTimedOut();
            } else {
                // The owner's interval is read at every step, so a setInterval call made during
                // checkCondition affects the very next delay.
                handler.postDelayed(r[0], owner.interval);
            }
        }
    }
}
