/*
 * Event carrying a single "log" text under the name ANDROID_MODEL_FALLBACK; the text is passed
 * through unchanged.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * ANDROID_MODEL_FALLBACK 手机型号兼容 属性 log 日志内容
 */
public class AndroidModelFallbackEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>();

    public AndroidModelFallbackEvent(String log) {
        // A null log is stored as null and later becomes "N/A" in trackEvent.
        params.put("log", log);
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "ANDROID_MODEL_FALLBACK";
    }
}
