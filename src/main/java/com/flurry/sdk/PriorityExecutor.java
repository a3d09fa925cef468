/*
 * Runs LifecycleRunnable tasks on a ThreadPoolExecutor and indexes each one under a
 * caller-supplied key, so tasks can be cancelled singly, by key, or all together. execute()
 * records the task and submits it; the pool's newTaskFor hook wraps it in a PriorityRunnableFuture
 * and records that future for the task. Pool hooks call onStart before a task runs and onStop
 * after it, rejection calls onDestroy, and cancel() calls onCancel, each inside a SafeRunnable on
 * the current thread. Completion, rejection and cancellation each drop the future and the key
 * entries, so a task is tracked only while it is pending or running.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor <T extends LifecycleRunnable>
{
    private static final String TAG = PriorityExecutor.class.getSimpleName();

    /**
     * tasksByKey and keyByTask form a two-way index between keys and tasks; track() and
     * removeFromIndex() update both together under this object's monitor.
     */
    private final MultiValueMap<Object, T> tasksByKey;
    private final HashMap<T, Object> keyByTask;
    /**
     * Guarded by its own monitor; the pool hooks update it, and afterExecute does so from worker
     * threads.
     */
    private final HashMap<T, Future<?>> futureByTask;

    private final ThreadPoolExecutor executor;

    /**
     * Constructs a priority executor with a custom backing ThreadPoolExecutor.
     *
     * @param name            The name handed to the thread factory
     * @param corePoolSize    The core pool size
     * @param maximumPoolSize The maximum pool size
     * @param keepAliveTime   The time amount threads should be allowed to live if there are no tasks
     * @param timeUnit        The unit specifying keepAliveTime
     * @param workQueue       The queue to use for holding tasks before they are executed
     */
    public PriorityExecutor(final String name, final int corePoolSize, final int maximumPoolSize,
            final long keepAliveTime, final TimeUnit timeUnit, final BlockingQueue<Runnable> workQueue)
    {
        tasksByKey = new MultiValueMap<>();
        keyByTask = new HashMap<>();
        futureByTask = new HashMap<>();

        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, workQueue)
        {
            @Override
            protected void beforeExecute(Thread thread, Runnable runnable)
            {
                super.beforeExecute(thread, runnable);
                // toTask unwraps the PriorityRunnableFuture the pool actually runs; runnables of
                // any other type yield null and skip onStart.
                final LifecycleRunnable task = toTask(runnable);

                if (task != null) {
                    new SafeRunnable()
                    {
                        @Override
                        public void safeRun()
                        {
                            task.onStart();
                        }
                    }.run();
                }
            }

            @Override
            protected void afterExecute(Runnable runnable, Throwable throwable)
            {
                super.afterExecute(runnable, throwable);
                final LifecycleRunnable task = toTask(runnable);

                if (task != null) {
                    // The future is removed and the task untracked before onStop runs, so
                    // getTaskCount no longer counts the task by then.
                    synchronized (futureByTask) {
                        futureByTask.remove(task);
                    }

                    untrack((T)task);
                    new SafeRunnable()
                    {
                        @Override
                        public void safeRun()
                        {
                            task.onStop();
                        }
                    }.run();
                }
            }

            @Override
            protected <V> RunnableFuture<V> newTaskFor(Callable<V> callable)
            {
                // Only Runnable submissions are accepted; submit(Callable), invokeAll and
                // invokeAny reach this hook and throw.
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }

            @Override
            protected <V> RunnableFuture<V> newTaskFor(Runnable runnable, V value)
            {
                // submit(Runnable) passes through here with a null value; the cast to T matches
                // the tasks that execute() submits.
                PriorityRunnableFuture<V> future = new PriorityRunnableFuture<>(runnable, value);
                synchronized (futureByTask) {
                    futureByTask.put((T)runnable, future);
                }

                return future;
            }
        };

        // DiscardPolicy drops the rejected item without throwing; the override then clears its
        // future and index entries and calls onDestroy, so rejected tasks do not stay listed under
        // their key.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy()
        {
            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor)
            {
                super.rejectedExecution(runnable, threadPoolExecutor);
                final LifecycleRunnable task = toTask(runnable);

                if (task != null) {
                    synchronized (futureByTask) {
                        futureByTask.remove(task);
                    }

                    untrack((T)task);
                    new SafeRunnable()
                    {
                        @Override
                        public void safeRun()
                        {
                            task.onDestroy();
                        }
                    }.run();
                }
            }
        });

        // Worker threads come from a NamedThreadFactory built with the supplied name.
        executor.setThreadFactory(new NamedThreadFactory(name, 1));
    }

    public synchronized void execute(final Object key, final T task)
    {
        // Null keys and tasks are ignored, so every tracked task has a non-null key.
        if ((key == null) || (task == null)) {
            return;
        }

        // Tracking comes before submit because a rejection untracks the task inside submit, and
        // must find its entries already in place.
        track(key, task);
        executor.submit(task);
    }

    public synchronized void cancelByKey(final Object key)
    {
        if (key == null) {
            return;
        }

        // Copies the key's live list first, since cancel() removes from it and iterating it
        // directly would throw ConcurrentModificationException; the HashSet also merges a task
        // submitted twice under the key.
        Collection<T> tasks = new HashSet<>();
        tasks.addAll(tasksByKey.get(key));

        for (T t : tasks) {
            cancel(t);
        }
    }

    public synchronized void cancel(final T task)
    {
        if (task == null) {
            return;
        }

        Future<?> future;
        synchronized (futureByTask) {
            // No future here can mean the task already finished, was rejected or was cancelled;
            // onCancel still runs in every case.
            future = futureByTask.remove(task);
        }

        untrack(task);

        if (future != null) {
            // cancel(true) interrupts the worker if the task is running; a task still queued is
            // marked cancelled and its body does not run.
            future.cancel(true);
        }

        new SafeRunnable()
        {
            @Override
            public void safeRun()
            {
                task.onCancel();
            }
        }.run();
    }

    public synchronized void cancelAll()
    {
        Set<Object> items = new HashSet<>();
        // Copies the key set, which shrinks as cancelByKey empties each key's list.
        items.addAll(tasksByKey.keySet());

        for (Object key : items) {
            cancelByKey(key);
        }
    }

    public synchronized long getTaskCount(Object key)
    {
        return (key == null) ? 0 : tasksByKey.get(key).size();
    }

    private synchronized void track(final Object key, final T task)
    {
        tasksByKey.add(key, task);
        keyByTask.put(task, key);
    }

    private synchronized void untrack(final T task)
    {
        // A task no longer tracked has no key, and a null key turns both removals into no-ops, so
        // untracking twice is harmless.
        removeFromIndex(keyByTask.get(task), task);
    }

    private synchronized void removeFromIndex(final Object key, final T task)
    {
        tasksByKey.remove(key, task);
        keyByTask.remove(task);
    }

    private T toTask(final Runnable runnable)
    {
        LifecycleRunnable t = null;

        if (runnable instanceof PriorityRunnableFuture) {
            t = (LifecycleRunnable)((PriorityRunnableFuture<?>)runnable).getRunnable();
        } else if (runnable instanceof LifecycleRunnable) {
            t = (LifecycleRunnable)runnable;
        } else {
            Logger.log(Log.ERROR, TAG, StringDecoder.decode("") + runnable.getClass().getName());
        }

        return (T)t;
    }
}
