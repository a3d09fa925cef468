package com.netease.metrics;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's analytics SDK entry point (not served): only the members the app
 * calls. Events are queued in memory and written to the log on flush; nothing is sent.
 */
public final class Metrics {
    private static final String TAG = "Metrics";
    private static final Metrics instance = new Metrics();
    private final List<String> pending = new ArrayList<>();
    private String appKey;
    private String appVersion;
    private String channel;

    public static Metrics getInstance() {
        return instance;
    }

    public static void initGameSdk(Activity activity, String appKey, String appVersion, String channel) {
        synchronized (instance) {
            instance.appKey = appKey;
            instance.appVersion = appVersion;
            instance.channel = channel;
        }
    }

    public synchronized void trackEvent(String name, Map<String, String> params) {
        pending.add(name + " " + params);
    }

    public synchronized void pageLeave() {
        pending.add("page leave");
    }

    public synchronized void flush() {
        for (String event : pending) {
            Log.d(TAG, appKey + "/" + appVersion + "/" + channel + ": " + event);
        }
        pending.clear();
    }
}
