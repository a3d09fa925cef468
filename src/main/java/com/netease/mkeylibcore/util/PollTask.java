/*
 * Polls checkCondition on a Handler until it returns true or timeout ms have passed. The
 * constructor records the start time and runs the first check synchronously. As a result, fields
 * that a subclass initialises in its own declarations are not yet set when that first check runs.
 */
package com.netease.mkeylibcore.util;

import android.os.Handler;
import android.os.SystemClock;

public abstract class PollTask {

    long startTime;
    long interval;
    long timeout;

    public PollTask(long interval, long timeout) {
        // new Handler() binds to the calling thread's Looper, so a PollTask must be constructed on
        // a thread that has a Looper.
        final Handler handler = new Handler();
        final Runnable[] r = { null };
        startTime = SystemClock.elapsedRealtime();
        this.interval = interval;
        this.timeout = timeout;
        r[0] = new PollRunnable(this, handler, r);
        r[0].run();
    }

    public abstract boolean checkCondition();
    public abstract void onConditionMet();

    public void onTimedOut() {
    }

    protected void setInterval(long interval) {
        this.interval = interval;
    }

    protected long getElapsedTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }
}
