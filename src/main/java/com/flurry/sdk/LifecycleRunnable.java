package com.flurry.sdk;

public abstract class LifecycleRunnable extends SafeRunnable {
    private int a_6;

    public int getPriority()
    {
        return this.a_6;
    }

    public void setPriority(int n)
    {
        this.a_6 = n;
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
