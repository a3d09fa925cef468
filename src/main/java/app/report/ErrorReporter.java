package app.report;

import android.util.Log;

/** Where the payment SDK's unexpected failures go: the log, with the place they happened. */
public final class ErrorReporter {

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable error, String where) {
        Log.e("ErrorReporter", where, error);
    }

    public void reportError(Throwable error, String where) {
        report(error, where);
    }

    /** How long a job took, in milliseconds. */
    public void timing(long millis, String what) {
        Log.i("ErrorReporter", what + " " + millis);
    }

    public void reportTimeout(Throwable error, String where) {
        report(error, where);
    }
}
