/*
 * Event recording the opened full-list panel's id with zero-width spaces removed.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * ANDROID_BAOZI_FULL_LIST 包子面板 id为包子id，去除零宽字符
 */
public class AndroidBaoziFullListEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>(1);

    public AndroidBaoziFullListEvent(String id) {
        // A null id throws here, since stripZeroWidth calls replaceAll on it.
        params.put("id", EmojiUtils.stripZeroWidth(id));
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "ANDROID_BAOZI_FULL_LIST";
    }
}
