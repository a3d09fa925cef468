/*
 * Formats times with android.text.format.Time patterns and supplies RepeatingTimer, an abstract
 * poller. From construction onward it calls isDone on a Handler every interval until that returns
 * true, which leads to onDone, or until the timeout passes, which leads to onTimeout. By default
 * it polls every 30 ms for up to 10 s.
 */
package com.netease.nieapp.util;

import android.os.Handler;
import android.os.SystemClock;
import android.text.format.Time;

public class TimeStringUtils {
    public static String formatNow(String format) {
        return formatTime(format, null);
    }

    /**
     * A null time means the current wall-clock time; Time.set formats in the default time zone.
     */
    public static String formatTime(String format, Long timeInMillis) {
        Time time = new Time();
        time.set(timeInMillis == null ? System.currentTimeMillis() : timeInMillis);
        return time.format(format);
    }
    
    public abstract static class RepeatingTimer {
        private long startTime;
        private long timeout;
        private long interval;
        
        public abstract boolean isDone();
        public abstract void onDone();
        
        public void onTimeout() {}
        
        public RepeatingTimer() {
            this(30L);
        }
        
        public RepeatingTimer(long intervalInMillis) {
            this(intervalInMillis, 1000L * 10);
        }
        
        /**
         * The first check is posted rather than run inline, so on the handler's thread it runs
         * only after the subclass constructor has finished.
         */
        public RepeatingTimer(long intervalInMillis, long timeoutInMillis) {
            final Handler handler = new Handler();
            startTime = SystemClock.elapsedRealtime();
            interval = intervalInMillis;
            timeout = timeoutInMillis;
            // A one-element array lets the anonymous Runnable refer to itself when it reposts.
            final Runnable[] task = { null };
            task[0] = new Runnable() {
                @Override
                public void run() {
                    if (isDone()) {
                        onDone();
                    } else {
                        // elapsedRealtime is monotonic, so wall-clock changes do not affect the
                        // timeout; the timeout is checked only after isDone returns false.
                        if (startTime + timeout < SystemClock.elapsedRealtime()) {
                            onTimeout();
                        } else {
                            handler.postDelayed(task[0], interval);
                        }
                    }
                }
            };
            handler.post(task[0]);
        }
        
        /**
         * The new interval applies from the next repost onward.
         */
        protected void setInterval(long intervalInMillis) {
            this.interval = intervalInMillis;
        }
        
        protected long getElapsed() {
            return SystemClock.elapsedRealtime() - startTime;
        }
        
        protected long getRemaining() {
            return Math.max(startTime + timeout - SystemClock.elapsedRealtime(), 0);
        }
    }
}
