/*
 * Base for tasks that must not let an exception escape run; subclasses put their work in safeRun.
 */
package com.flurry.sdk;

import java.io.PrintStream;
import java.io.PrintWriter;
import android.util.Log;

public abstract class SafeRunnable implements Runnable {
    private static final String TAG = SafeRunnable.class.getSimpleName();
    PrintStream errorStream;
    PrintWriter errorWriter;

    public abstract void safeRun();

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            if (this.errorStream != null) {
                e.printStackTrace(this.errorStream);
            } else if (this.errorWriter != null) {
                e.printStackTrace(this.errorWriter);
            } else {
                e.printStackTrace();
            }
            Logger.logWithThrowable(Log.ERROR, TAG, "", e);
        }
    }
}
