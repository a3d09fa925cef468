package com.flurry.sdk;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's pool for its HTTP requests, run by priority, keyed by the object that sent them.
 */
public final class NetworkExecutor extends PriorityExecutor<NetworkTask> {
    private static NetworkExecutor instance;

    private NetworkExecutor() {
        super(NetworkExecutor.class.getSimpleName(), 1, 5, 5000, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(11, new PriorityComparator()));
    }

    public static synchronized NetworkExecutor getInstance() {
        if (instance == null) {
            instance = new NetworkExecutor();
        }
        return instance;
    }
}
