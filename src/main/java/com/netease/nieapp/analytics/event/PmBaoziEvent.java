/*
 * Private-message sticker event recording the sticker's id and text exactly as passed in.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * PM_BAOZI 私信包子
 * <p/>
 * 属性
 * <li> id 包子id
 * <li> text 包子文字
 */
public class PmBaoziEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>();

    public PmBaoziEvent(String id, String text) {
        // Unlike the other sticker events, the id is not stripped of zero-width characters.
        params.put("id", id);
        params.put("text", text);
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "PM_BAOZI";
    }
}
