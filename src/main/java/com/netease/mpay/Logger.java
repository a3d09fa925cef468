/*
 * Wraps android.util.Log under the tag mpay. The debug and info paths check PayConfig.debugEnabled
 * on each call, while warn, error, the Throwable error calls and the titled report always log.
 * Several methods are plain aliases of others.
 */
package com.netease.mpay;

import android.content.Context;
import android.util.Log;

/** The SDK's log: messages are written only while {@link PayConfig#debugEnabled} is on; errors always. */
public class Logger {
    private static final String TAG = "mpay";

    public static void log(String msg) {
        if (PayConfig.debugEnabled) {
            // String.valueOf turns a null message into the text null, so Log never gets a null
            // string.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(Throwable e) {
        if (PayConfig.debugEnabled) {
            Log.d(TAG, String.valueOf(e), e);
        }
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void info(String msg) {
        if (PayConfig.debugEnabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logMessage(String msg) {
        info(msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logException(Throwable e) {
        logError(e);
    }

    public static void report(Throwable e) {
        logError(e);
    }

    /** Reports a titled debug message of the given screen. */
    public static void report(String title, String msg, Context context) {
        // This logs at info whatever the debug flag; a null context drops the screen-name prefix,
        // and title and message are joined with no separator.
        Log.i(TAG, (context == null ? "" : context.getClass().getSimpleName() + ": ") + title + msg);
    }
}
