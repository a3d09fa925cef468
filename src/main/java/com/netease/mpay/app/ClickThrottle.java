/*
 * Process-wide rate limiter: tryAcquire keys the last accepted time by the class and method name
 * of its caller, so each calling method gets its own two-second window. getInstance creates the
 * single instance lazily under a class lock.
 */
package com.netease.mpay.app;

import android.os.SystemClock;

import java.util.HashMap;

public class ClickThrottle {

    private static ClickThrottle instance;
    /**
     * Caller key to elapsedRealtime of the last accepted call; entries are overwritten on
     * acceptance and never removed.
     */
    private final HashMap lastCallTimes = new HashMap();

    private ClickThrottle() {
    }

    public static ClickThrottle getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ClickThrottle.class) {
            if (instance == null) {
                instance = new ClickThrottle();
            }
        }
        return instance;
    }

    // Identifies the method that called tryAcquire().
    private String getCallerKey() {
        try {
            // Frame 0 is getCallerKey, 1 is tryAcquire and 2 its caller, so all call sites inside
            // one method share a key.
            StackTraceElement caller = new Exception().getStackTrace()[2];
            return new StringBuilder(caller.getClassName())
                    .append(".")
                    .append(caller.getMethodName())
                    .toString();
        } catch (Exception e) {
            return null;
        }
    }

    // Returns false if the same caller got through less than two seconds ago.
    public boolean tryAcquire() {
        String key = getCallerKey();
        if (key == null) {
            return true;
        }
        Long lastCall = (Long) lastCallTimes.get(key);
        // E.g. accepted at 10000 ms, a call at 11500 is refused without moving the stored time,
        // and a call at 12000 passes because 2000 is not below 2000.
        if (lastCall != null && SystemClock.elapsedRealtime() - lastCall < 2000L) {
            return false;
        }
        lastCallTimes.put(key, SystemClock.elapsedRealtime());
        return true;
    }
}
