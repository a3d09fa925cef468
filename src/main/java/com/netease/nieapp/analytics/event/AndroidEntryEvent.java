/*
 * Entry-jump event whose four parameters are read from a Jumper's type, title, webview URI and
 * game code.
 */
package com.netease.nieapp.analytics.event;

import com.netease.nieapp.model.Jumper;

import java.util.HashMap;

/**
 * ANDROID_PV_ENTRY 入口跳转 属性 type title uri game_id
 */
public class AndroidEntryEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>();

    public AndroidEntryEvent(Jumper stat) {
        // These fields may be null; trackEvent then turns such values into "N/A" before the Flurry
        // call.
        params.put("type", stat.type);
        params.put("title", stat.title);
        params.put("uri", stat.webviewUri);
        params.put("game_id", stat.getGameCode());
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "ANDROID_PV_ENTRY";
    }
}
