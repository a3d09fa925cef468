/*
 * Writes debug messages to the Android log only while the static enabled flag is true.
 */
package com.netease.ps.downloadmanager;

import android.util.Log;

/**
 * Simple logger for debugging.
 */
public class DownloadLog {

    public static boolean enabled = false;

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

}
