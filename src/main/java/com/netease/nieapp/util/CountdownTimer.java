/*
 * Countdown driven by a Handler: start records the start time and a fresh token, then posts a
 * runnable that calls onTick and reposts itself until no time remains. At that point it clears the
 * token and calls onFinish. cancel and start both replace the token, which ends any earlier chain
 * on its next run.
 */
package com.netease.nieapp.util;

import android.os.Handler;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.UUID;

public abstract class CountdownTimer {

    private String token = null;
    private long startTime;
    private long duration;
    private long interval;
    /**
     * Created with the instance, so it posts to the Looper of the constructing thread, and every
     * callback runs there.
     */
    private Handler handler = new Handler();

    public boolean isRunning() {
        return token != null;
    }
    
    public void cancel() {
        // onCancelled is called even when no countdown is running.
        token = null;
        onCancelled();
    }
    
    public abstract void onCancelled();

    public abstract void onFinish();

    public CountdownTimer start(long duration, long interval) {
        startTime = SystemClock.elapsedRealtime();
        this.duration = duration;
        this.interval = interval;
        token = UUID.randomUUID().toString();
        final String localToken = token;

        final ArrayList<Runnable> tasks = new ArrayList<Runnable>();
        Runnable task = new Runnable() {

            @Override
            public void run() {
                // A restart or cancel replaces the token, which stops this chain.
                if (localToken != token) {
                    return;
                }
                long remaining = getRemainingTime();
                if (remaining > 0) {
                    onTick(CountdownTimer.this.duration - remaining);
                    // The next tick lands on a whole interval of remaining time: with duration
                    // 10000, interval 1000 and 9700 ms remaining, the delay is 700 ms. interval
                    // must be positive, because 0 makes the modulo throw ArithmeticException.
                    handler.postDelayed(tasks.get(0), remaining % interval);
                } else {
                    token = null;
                    onFinish();
                }
            }

        };
        tasks.add(task);
        handler.postDelayed(task, 0);
        return this;
    }

    public long getRemainingTime() {
        long remaining = duration - (SystemClock.elapsedRealtime() - startTime);
        if (remaining < 0) {
            remaining = 0;
        }
        return remaining;
    }
    
    public abstract void onTick(long elapsedTime);
}
