/*
 * Orders Runnables by the priority of the LifecycleRunnable they carry, unwrapping a
 * PriorityRunnableFuture first, so a smaller priority number sorts earlier. Null tasks, wrappers
 * with no runnable and every other Runnable type get Integer.MAX_VALUE and sort last; other types
 * are also logged as errors.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.util.Log;

import java.util.Comparator;

public class PriorityComparator implements Comparator
{
    private static final String TAG = PriorityComparator.class.getSimpleName();

    @Override
    public int compare(Object obj1, Object obj2)
    {
        return compareTasks((Runnable)obj1, (Runnable)obj2);
    }

    public int compareTasks(final Runnable task1, final Runnable task2)
    {
        int pri1 = getPriority(task1);
        int pri2 = getPriority(task2);

        // Compares rather than subtracts, so Integer.MAX_VALUE against a negative priority still
        // gives 1 instead of an overflowed negative.
        return (pri1 < pri2) ? -1 : ((pri1 > pri2) ? 1 : 0);
    }

    private int getPriority(final Runnable task)
    {
        int priority = Integer.MAX_VALUE;

        if (task == null) {
            return priority;
        }

        if (task instanceof PriorityRunnableFuture) {
            // The cast throws ClassCastException if the wrapped runnable is not a
            // LifecycleRunnable.
            LifecycleRunnable lifecycleRunnable = (LifecycleRunnable)((PriorityRunnableFuture<?>)task).getRunnable();

            priority = (lifecycleRunnable != null) ? lifecycleRunnable.getPriority() : Integer.MAX_VALUE;
        } else if (task instanceof LifecycleRunnable) {
            priority = ((LifecycleRunnable)task).getPriority();
        } else {
            Logger.log(Log.ERROR, TAG, StringDecoder.decode("") + task.getClass().getName());
        }

        return priority;
    }
}
