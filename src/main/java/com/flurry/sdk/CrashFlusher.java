package com.flurry.sdk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The crash flush: flush() waits (a few seconds at most) until the SDK's thread has run the work
 * posted so far, so the reports that ending the sessions stores are on disk before the crash
 * handler hands on.
 */
public final class CrashFlusher {
    private static CrashFlusher instance;

    public static synchronized CrashFlusher getInstance() {
        if (instance == null) {
            instance = new CrashFlusher();
        }
        return instance;
    }

    public void flush() {
        final CountDownLatch done = new CountDownLatch(1);
        AppContextHolder.getInstance().runAsync(new SafeRunnable() {
            @Override
            public void safeRun() {
                done.countDown();
            }
        });
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
