/*
 * Event recording a static private-message sticker's id with zero-width spaces removed.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * ANDROID_PM_STATIC_BAOZI 私信静态包子 id 为包子id，去除零宽字符
 */
public class AndroidPmStaticBaoziEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>();

    public AndroidPmStaticBaoziEvent(String id) {
        // A null id throws here, because stripZeroWidth calls replaceAll on it.
        params.put("id", EmojiUtils.stripZeroWidth(id));
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "ANDROID_PM_STATIC_BAOZI";
    }
}
