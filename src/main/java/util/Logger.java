/*
 * Passes messages to android.util.Log only when the static threshold is at or below the message's
 * priority. With the default INFO, debug lines are dropped while info and error lines go out.
 */
package util;

import android.util.Log;

/**
 * Log lines of the push service, written from the level set by setLevel (android.util.Log levels)
 * up.
 */
public class Logger {
    private static int level = Log.INFO;

    /**
     * For example, LocalStore.class gives "PushService.LocalStore".
     */
    public static String tag(Class cls) {
        return "PushService." + cls.getSimpleName();
    }

    /**
     * Log.ERROR keeps only error lines, and Log.VERBOSE lets all three kinds through.
     */
    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void debug(String tag, String message) {
        debug(tag, message, null);
    }

    public static void debug(String tag, String message, Throwable t) {
        if (level <= Log.DEBUG) {
            Log.d(tag, message, t);
        }
    }

    public static void info(String tag, String message) {
        if (level <= Log.INFO) {
            Log.i(tag, message);
        }
    }

    public static void error(String tag, String message) {
        error(tag, message, null);
    }

    public static void error(String tag, String message, Throwable t) {
        if (level <= Log.ERROR) {
            Log.e(tag, message, t);
        }
    }
}
