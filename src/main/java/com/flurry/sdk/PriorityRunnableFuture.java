package com.flurry.sdk;

import java.util.concurrent.FutureTask;

/**
 * The future PriorityExecutor wraps each task in; it keeps the task so that the queue can order
 * by the task's priority.
 */
public class PriorityRunnableFuture<V> extends FutureTask<V> {
    private final Runnable runnable;

    public PriorityRunnableFuture(Runnable runnable, V result) {
        super(runnable, result);
        this.runnable = runnable;
    }

    public Runnable getRunnable() {
        return this.runnable;
    }
}
