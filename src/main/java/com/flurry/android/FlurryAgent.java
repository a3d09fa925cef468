/*
 * Routes app calls into the analytics SDK through static methods. The session, page-view and event
 * calls do nothing until init has run and then reach a singleton, SessionController or
 * EventModule. Most methods are synchronized on the class, so init, session changes and event
 * logging never run at the same time. setLogEnabled and setLogLevel are not synchronized and
 * change Logger right away. The strings and flags set here belong to this class, and only
 * initialized controls whether calls are forwarded.
 */
package com.flurry.android;

import android.content.Context;

import com.flurry.sdk.AppContextHolder;
import com.flurry.sdk.EventModule;
import com.flurry.sdk.Logger;
import com.flurry.sdk.ModuleRegistrar;
import com.flurry.sdk.SessionController;

import java.util.Map;

/**
 * The public face of the analytics SDK. init keeps the context and key (AppContextHolder) and
 * starts the modules that ModuleRegistrar lists; sessions follow the contexts started and stopped here
 * (SessionController), and events and page views go to EventModule. A failure inside
 * the SDK is logged and never reaches the app. With setLogEvents(true) events are also written to
 * the SDK's log.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    /**
     * Set by the first init with valid arguments and never cleared; the session and event calls
     * return early while it is false.
     */
    private static boolean initialized;
    private static String apiKey;
    private static String userId;
    private static boolean logEvents;
    private static boolean captureUncaughtExceptions;
    private static boolean reportLocation = true;

    private FlurryAgent() {
    }

    /**
     * A null context or a null or empty key throws even after an earlier init; a later valid call
     * with another key does nothing, so the first key stays.
     */
    public static synchronized void init(Context context, String key) {
        if (context == null || key == null || key.length() == 0) {
            throw new IllegalArgumentException("init needs a context and an API key");
        }
        if (!initialized) {
            // Set before the modules start, so if starting them throws, the SDK still counts as
            // initialized and later init calls do nothing.
            initialized = true;
            apiKey = key;
            ModuleRegistrar.registerModules();
            // The holder must exist before startModules, because getInstance returns null until
            // this call has run once.
            AppContextHolder.init(context, key);
            try {
                AppContextHolder.getInstance().startModules();
            } catch (Throwable t) {
                Logger.errorWithStackTrace(TAG, "starting the modules failed", t);
            }
        }
    }

    /**
     * Runs init, which throws on bad arguments, and then starts the session for this context.
     */
    public static synchronized void onStartSession(Context context, String key) {
        init(context, key);
        onStartSession(context);
    }

    public static synchronized void onStartSession(Context context) {
        // Only this call logs an error when init has not run; onEndSession and onPageView return
        // without a word.
        if (!initialized) {
            Logger.error(TAG, "onStartSession before init");
            return;
        }
        try {
            SessionController.getInstance().onContextStarted(context);
        } catch (Throwable t) {
            Logger.errorWithStackTrace(TAG, "starting the session failed", t);
        }
    }

    public static synchronized void onEndSession(Context context) {
        if (!initialized) {
            return;
        }
        try {
            SessionController.getInstance().onContextStopped(context);
        } catch (Throwable t) {
            Logger.errorWithStackTrace(TAG, "ending the session failed", t);
        }
    }

    public static synchronized void onPageView() {
        if (!initialized) {
            return;
        }
        try {
            EventModule.getInstance().incrementActivityCount();
        } catch (Throwable t) {
            Logger.errorWithStackTrace(TAG, "counting the page view failed", t);
        }
    }

    /**
     * Returns kFlurryEventFailed without reaching EventModule when init has not run or eventId is
     * null, and also when EventModule throws; a null parameters map is passed on unchanged.
     */
    public static synchronized FlurryEventRecordStatus logEvent(String eventId, Map<String, String> parameters) {
        if (!initialized || eventId == null) {
            return FlurryEventRecordStatus.kFlurryEventFailed;
        }
        if (logEvents) {
            // With logEvents set, the log line also carries the current user id and the API key; a
            // null map or user id prints as null.
            Logger.info(TAG, "event " + eventId + " " + parameters + " (user " + userId + ", key " + apiKey + ")");
        }
        try {
            return EventModule.getInstance().logEvent(eventId, parameters);
        } catch (Throwable t) {
            Logger.errorWithStackTrace(TAG, "logging the event failed", t);
            return FlurryEventRecordStatus.kFlurryEventFailed;
        }
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized void setLogEvents(boolean enabled) {
        logEvents = enabled;
    }

    /**
     * Not synchronized, so it changes Logger at once, whether or not init has run.
     */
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
