package com.flurry.sdk;

import java.io.PrintStream;
import java.io.PrintWriter;

public abstract class SafeRunnable implements Runnable {
    private static final String a_5 = SafeRunnable.class.getSimpleName();
    PrintStream h;
    PrintWriter i;

    public abstract void safeRun();

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            if (this.h != null) {
                e.printStackTrace(this.h);
            } else if (this.i != null) {
                e.printStackTrace(this.i);
            } else {
                e.printStackTrace();
            }
            Logger.logWithThrowable(6, a_5, "", e);
        }
    }
}
