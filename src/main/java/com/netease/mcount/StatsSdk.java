package com.netease.mcount;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * mCount statistics: events are cached encrypted on the device (EventCache) and uploaded in
 * batches by CacheUploader; all work runs in order on one background thread.
 */
public class StatsSdk {
    static Handler handler;
    static boolean debugMode = false;
    static int logLevel = Log.ERROR;

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("MCountAgent");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /** Keeps the product key, which every report carries. */
    public static void init(Context context, String productKey) {
        new PrefsCache(context.getApplicationContext()).setCachedValue(productKey);
    }

    /** Sends the init record, then uploads what earlier runs cached, over Wi-Fi only. */
    public static void start(Context context) {
        Context app = context.getApplicationContext();
        handler().post(new ReportTask(app));
        CacheUploader.uploadAsync(handler(), app, true);
    }

    public static void trackEvent(Context context, String eventName, HashMap params) {
        handler().post(new EventTask(eventName, params, context.getApplicationContext()));
    }

    /** Uploads every cached event on any network. */
    public static void stop(Context context) {
        CacheUploader.uploadAsync(handler(), context.getApplicationContext(), false);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    static JSONObject convertParams(HashMap params) {
        return new JSONObject(params);
    }
}
