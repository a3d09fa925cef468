/*
 * A SafeRunnable with an integer priority and empty lifecycle hooks, letting subclasses override
 * only the hooks they need.
 */
package com.flurry.sdk;

public abstract class LifecycleRunnable extends SafeRunnable {
    private int priority;

    public int getPriority()
    {
        return this.priority;
    }

    public void setPriority(int n)
    {
        this.priority = n;
    }

    public void onCancel()
    {
    }

    public void onStart()
    {
    }

    public void onStop()
    {
    }

    public void onDestroy()
    {
    }
}
