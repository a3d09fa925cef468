/*
 * Private-message image event whose "source" parameter records camera or gallery.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * PM_IMAGE 发送图片
 * <p/>
 * 属性 source 照片来源camera,gallery
 */
public class PmImageEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>();

    public PmImageEvent(boolean fromCamera) {
        // Only two values are possible: true gives "camera" and false gives "gallery".
        params.put("source", fromCamera ? "camera" : "gallery");
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "PM_IMAGE";
    }
}
