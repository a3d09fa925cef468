package com.netease.nieapp.util;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's own services from receivers, alarms and screens.
 */
public class ServiceLauncher {

    /**
     * Returns false when the system refuses the start, e.g. a background start on Android 8 and
     * later; the refusal is logged.
     */
    public static boolean startService(Context context, Intent intent) {
        try {
            return context.startService(intent) != null;
        } catch (IllegalStateException | SecurityException e) {
            AppLogger.logException(e);
            return false;
        }
    }
}
