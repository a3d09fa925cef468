package com.netease.mkeylibcore.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread: onTick every interval while time remains, then onFinish once.
 * A screen calls restart when it comes back, to pick the ticks up again.
 */
public abstract class CountdownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            if (finished) {
                return;
            }
            if (remainingMillis() <= 0) {
                finished = true;
                onFinish();
                return;
            }
            onTick();
            handler.postDelayed(this, Math.min(interval, remainingMillis()));
        }
    };
    private long endTime;
    private long interval;
    private boolean finished;

    public abstract void onTick();

    public abstract void onFinish();

    public CountdownTimer start(long total, long interval) {
        this.endTime = SystemClock.elapsedRealtime() + total;
        this.interval = interval;
        this.finished = false;
        tick.run();
        return this;
    }

    public void restart() {
        tick.run();
    }

    public long remainingMillis() {
        return Math.max(0L, endTime - SystemClock.elapsedRealtime());
    }
}
