/*
 * Writes debug messages to the Android log under one tag; logIfDebug and logStackTrace write only
 * while MpayConfig.debugEnabled is set.
 */
package com.netease.mpay.app;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DebugLog {

    private static final String TAG = "MpayDebug";

    public static final void log(String message) {
    }

    public static void logQuietly(Throwable throwable) {
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    /**
     * Renders the whole stack trace into a string through a PrintWriter, flushed first, so it is
     * logged as one message.
     */
    public static void logStackTrace(Throwable throwable) {
        if (MpayConfig.debugEnabled) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);
            throwable.printStackTrace(writer);
            writer.flush();

            DebugLog.logIfDebug(stringWriter.toString());
        }
    }

    public static void logIfDebug(String message) {
        if (MpayConfig.debugEnabled) {
            Log.i(TAG, message);
        }
    }
}
