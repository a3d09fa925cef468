package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK's FlurryAgent (not served): only the members the app
 * calls. Nothing is sent anywhere; events go to the log when logging is on.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static String apiKey;
    private static String userId;
    private static boolean logEnabled;
    private static boolean logEvents;
    private static boolean captureUncaughtExceptions;
    private static boolean reportLocation;
    private static int logLevel = Log.WARN;
    private static int sessions;

    private FlurryAgent() {
    }

    public static synchronized void init(Context context, String key) {
        apiKey = key;
    }

    public static synchronized void onStartSession(Context context) {
        sessions++;
    }

    public static synchronized void onStartSession(Context context, String key) {
        apiKey = key;
        onStartSession(context);
    }

    public static synchronized void onEndSession(Context context) {
        sessions = Math.max(0, sessions - 1);
    }

    public static void onPageView() {
        log("page view");
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (logEvents) {
            log(eventId + " " + parameters);
        }
    }

    private static void log(String text) {
        if (logEnabled) {
            Log.println(logLevel, TAG, text + " (user " + userId + ", " + sessions + " sessions)");
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogEvents(boolean enabled) {
        logEvents = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
        captureUncaughtExceptions = capture;
    }

    public static void setReportLocation(boolean report) {
        reportLocation = report;
    }
}
