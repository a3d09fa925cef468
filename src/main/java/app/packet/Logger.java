/*
 * Wraps android.util.Log with one switch: when debug is on, each message goes out under the
 * caller's tag; when it is off, only calls passing shouldRemoteLog go out, under one fixed tag.
 * The two-argument overloads pass false, so they print nothing unless debug is on.
 */
package app.packet;

import android.util.Log;

import text.codec.StringDecoder;

public class Logger {
    /**
     * Private and never reassigned in this class, so it stays true and only the other two flags
     * gate the fixed-tag branch.
     */
    private static boolean remoteLogEnabled = true;
    private static boolean debugEnabled = false;

    public static String tagFor(Class clazz) {
        // Tags are a fixed prefix plus the simple class name, so each class gets a distinct tag.
        return StringDecoder.decode("") + clazz.getSimpleName();
    }

    public static void debug(String tag, String message) {
        debug(tag, message, false);
    }

    public static void debug(String tag, String message, boolean shouldRemoteLog) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
        // The !debugEnabled test keeps a message from printing twice, since with debug on it
        // already went out above.
        if (shouldRemoteLog && remoteLogEnabled && !debugEnabled) {
            Log.d(StringDecoder.decode(""), message);
        }
    }

    public static void info(String tag, String message, boolean shouldRemoteLog) {
        if (debugEnabled) {
            Log.i(tag, message);
        }
        if (shouldRemoteLog && remoteLogEnabled && !debugEnabled) {
            Log.i(StringDecoder.decode(""), message);
        }
    }

    public static void verbose(String tag, String message) {
        verbose(tag, message, false);
    }

    public static void verbose(String tag, String message, boolean shouldRemoteLog) {
        if (debugEnabled) {
            Log.v(tag, message);
        }
        if (shouldRemoteLog && remoteLogEnabled && !debugEnabled) {
            Log.v(StringDecoder.decode(""), message);
        }
    }

    public static void warn(String tag, String message) {
        warn(tag, message, false);
    }

    public static void warn(String tag, String message, boolean shouldRemoteLog) {
        if (debugEnabled) {
            Log.w(tag, message);
        }
        if (shouldRemoteLog && remoteLogEnabled && !debugEnabled) {
            Log.w(StringDecoder.decode(""), message);
        }
    }

    public static void error(String tag, String message) {
        error(tag, message, false);
    }

    public static void error(String tag, String message, boolean shouldRemoteLog) {
        if (debugEnabled) {
            Log.e(tag, message);
        }
        if (shouldRemoteLog && remoteLogEnabled && !debugEnabled) {
            Log.e(StringDecoder.decode(""), message);
        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
