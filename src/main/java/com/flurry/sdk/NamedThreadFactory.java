/*
 * Creates threads that all belong to one thread group, each named from the group name, a decoded
 * separator and the thread's id, and each set to the priority given at construction.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private final ThreadGroup threadGroup;
    private final int priority;

    public NamedThreadFactory(String name, int priority) {
        this.threadGroup = new ThreadGroup(name);
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(this.threadGroup, runnable);
        thread.setName(this.threadGroup.getName() + StringDecoder.decode("") + thread.getId());
        thread.setPriority(this.priority);
        return thread;
    }
}
