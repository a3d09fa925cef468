package com.netease.mkeylibcore.util;

import android.util.Log;

/** The library's log: exceptions that a call turns into an error result are written here. */
public final class Logger {
    private static final String TAG = "mkeylib";

    public static void logException(Throwable e) {
        Log.w(TAG, e);
    }
}
