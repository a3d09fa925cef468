package com.flurry.android;

import android.content.Context;

import com.flurry.sdk.AppContextHolder;
import com.flurry.sdk.Logger;
import com.flurry.sdk.ModuleManager2;

import java.util.Map;

/**
 * The public face of the analytics SDK. init keeps the context and key (AppContextHolder) and
 * builds the SDK's modules (ModuleManager2); a session runs them from the first onStartSession to
 * the last onEndSession. Events are taken while a session runs and, with setLogEvents(true),
 * written to the SDK's log.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static ModuleManager2 modules;
    private static String apiKey;
    private static String userId;
    private static boolean logEvents;
    private static boolean captureUncaughtExceptions;
    private static boolean reportLocation = true;
    private static int sessions;
    private static int pageViews;

    private FlurryAgent() {
    }

    public static synchronized void init(Context context, String key) {
        if (context == null || key == null || key.length() == 0) {
            throw new IllegalArgumentException("init needs a context and an API key");
        }
        if (modules == null) {
            apiKey = key;
            AppContextHolder.init(context, key);
            modules = new ModuleManager2();
            modules.initModules(context.getApplicationContext());
        }
    }

    public static synchronized void onStartSession(Context context, String key) {
        init(context, key);
        onStartSession(context);
    }

    public static synchronized void onStartSession(Context context) {
        if (modules == null) {
            Logger.error(TAG, "onStartSession before init");
            return;
        }
        if (sessions++ == 0) {
            pageViews = 0;
            modules.startModules(context.getApplicationContext());
        }
    }

    public static synchronized void onEndSession(Context context) {
        if (modules == null || sessions == 0) {
            return;
        }
        if (--sessions == 0) {
            modules.stopModules(context.getApplicationContext());
        }
    }

    public static synchronized void onPageView() {
        if (sessions > 0) {
            pageViews++;
        }
    }

    public static synchronized FlurryEventRecordStatus logEvent(String eventId, Map<String, String> parameters) {
        if (sessions == 0 || eventId == null) {
            return FlurryEventRecordStatus.kFlurryEventFailed;
        }
        if (logEvents) {
            Logger.info(TAG, "event " + eventId + " " + parameters + " (user " + userId + ", key " + apiKey + ")");
        }
        return FlurryEventRecordStatus.kFlurryEventRecorded;
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized void setLogEvents(boolean enabled) {
        logEvents = enabled;
    }

    public static void setLogEnabled(boolean enabled) {
        if (enabled) {
            Logger.enable();
        } else {
            Logger.disable();
        }
    }

    public static void setLogLevel(int level) {
        Logger.setLevel(level);
    }

    public static synchronized void setCaptureUncaughtExceptions(boolean capture) {
        captureUncaughtExceptions = capture;
    }

    public static synchronized void setReportLocation(boolean report) {
        reportLocation = report;
    }
}
