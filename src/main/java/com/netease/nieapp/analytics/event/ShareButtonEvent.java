/*
 * Share-button event recording type, title, URL and target exactly as given.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * PV_BUTTON_SHARE 点击分享按钮
 * <p/>
 * 属性 type 分享类型 title 分享文章的标题 url 分享文章的地址 target 分享目标
 */
public class ShareButtonEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>();

    public ShareButtonEvent(String type, String title, String url, String target) {
        // Null or empty arguments are turned into "N/A" by trackEvent, and values longer than 255
        // bytes are cut there.
        params.put("type", type);
        params.put("title", title);
        params.put("url", url);
        params.put("target", target);
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "PV_BUTTON_SHARE";
    }
}
