/*
 * Polls a condition on a Handler. The Poller constructor checks isComplete at once and then every
 * intervalMs until either isComplete holds, which calls onComplete, or timeoutMs has passed since
 * construction, which calls onTimeout.
 */
package com.netease.nieapp.util;

import android.os.Handler;
import android.os.SystemClock;

public class PollingTimers {
    public static abstract class Poller {
        private long startTime;
        private long intervalMs;
        private long timeoutMs;
        public Poller(long intervalMs, long timeoutMs) {
            final Handler handler = new Handler();
            final Runnable[] r = new Runnable[1];
            startTime = SystemClock.elapsedRealtime();
            this.intervalMs = intervalMs;
            this.timeoutMs = timeoutMs;
            r[0] = new Runnable() {
                
                @Override
                public void run() {
                    if (isComplete()) {
                        onComplete();
                    } else if (startTime + timeoutMs < SystemClock.elapsedRealtime()) {
                        onTimeout();
                    } else {
                        // The field is read on each pass, so setInterval changes the delay from
                        // the next poll on.
                        handler.postDelayed(r[0], Poller.this.intervalMs);
                    }
                }
            };
            // The first check runs inside this constructor, before any subclass field initializers
            // run, so the first isComplete or onComplete call sees those fields unset.
            r[0].run();
        }
        
        protected long getElapsedTime() {
            return SystemClock.elapsedRealtime() - startTime;
        }
        
        protected void setInterval(long intervalMs) {
            this.intervalMs = intervalMs;
        }
        
        public abstract void onComplete();
        public void onTimeout() {};
        
        public abstract boolean isComplete();
    }
}
