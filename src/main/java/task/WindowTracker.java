package task;

import android.os.SystemClock;

import app.report.ErrorReporter;

/** How long a pay task's window is in front: counted from each resume, reported on each flush. */
public class WindowTracker {

    private long resumedAt;

    public synchronized void resume() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void flush() {
        if (resumedAt != 0) {
            ErrorReporter.getInstance().timing(SystemClock.elapsedRealtime() - resumedAt, "pay window shown");
            resumedAt = 0;
        }
    }
}
