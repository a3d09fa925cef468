package com.flurry.sdk;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids of the reports the event module queues: increasing, and past those of an earlier run.
 */
public final class SessionIds {
    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

    private SessionIds() {
    }

    public static long nextId() {
        return lastId.incrementAndGet();
    }
}
