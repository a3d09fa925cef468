/*
 * Each method writes one line under one tag, joining its parts with spaces: events at info level,
 * errors at warning, traces at verbose and debug messages at debug.
 */
package com.alipay.android.mini.util;

import android.util.Log;

/** The pay window's page statistics (pages shown, closed, left with an error): they go to the log. */
public class LogReporter {

    private static final String TAG = "LogReporter";

    public static void logEventWithValue(String event, String value) {
        // A null part is written as the word null by string concatenation.
        Log.i(TAG, event + " " + value);
    }

    public static void logEventWithDetails(String event, String page, String details) {
        Log.i(TAG, event + " " + page + " " + details);
    }

    public static void logErrorWithValue(String event, String value) {
        Log.w(TAG, event + " " + value);
    }

    /**
     * The line puts page before details, the reverse of the parameter order.
     */
    public static void logErrorWithDetails(String event, String details, String page) {
        Log.w(TAG, event + " " + page + " " + details);
    }

    public static void logError(String event) {
        Log.w(TAG, event);
    }

    public static void logTrace(String event) {
        Log.v(TAG, event);
    }

    public static void logDebug(String event) {
        Log.d(TAG, event);
    }
}
