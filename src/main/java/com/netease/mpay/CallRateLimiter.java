/*
 * Throttles repeated calls per calling method. Each caller is keyed by its class and method name.
 * A call is allowed only if at least 2000 ms of elapsed realtime have passed since that caller's
 * last allowed call.
 */
package com.netease.mpay;

import android.os.SystemClock;

import text.codec.StringDecoder;

import java.util.HashMap;

public class CallRateLimiter {
    private static CallRateLimiter instance;
    private final HashMap lastCallTimes;

    private CallRateLimiter() {
        this.lastCallTimes = new HashMap();
    }

    public static CallRateLimiter getInstance() {
        if (instance == null) {
            synchronized (CallRateLimiter.class) {
                instance = instance == null ? new CallRateLimiter() : instance;
            }
        }
        return instance;
    }

    private String callerKey() {
        String name = null;
        try {
            // Index 2 skips this method and shouldProceed, so it lands on whoever called
            // shouldProceed. If the stack is shorter, the exception path returns null.
            StackTraceElement elem = new Exception().getStackTrace()[2];
            name = new StringBuilder(elem.getClassName()).append(StringDecoder.decode("")).append(elem.getMethodName()).toString();
            return name;
        } catch (Exception unused) {
            return name;
        }
    }

    public boolean shouldProceed() {
        boolean z = true;
        String name = callerKey();
        // A call with no key is always allowed. A blocked call does not refresh the stored time,
        // so the window counts from the last allowed call: calls at 0, 1500 and 2100 ms pass, fail
        // and pass.
        if (name != null) {
            Long lastTime = (Long) this.lastCallTimes.get(name);
            if (lastTime == null || SystemClock.elapsedRealtime() - lastTime >= 2000) {
                this.lastCallTimes.put(name, SystemClock.elapsedRealtime());
            } else {
                z = false;
            }
        }
        return z;
    }
}
