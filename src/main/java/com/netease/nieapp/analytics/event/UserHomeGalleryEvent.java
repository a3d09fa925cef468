/*
 * Photo-wall event sending the hashed user id plus the image position and total as decimal
 * strings.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * USER_HOME_GALLERY 照片墙 属性 uid 用户id（编码后） position 图片序号 total 图片总数
 */
public class UserHomeGalleryEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>(2);

    public UserHomeGalleryEvent(String personUid, int position/*图片序号*/, int total /*图片总数*/) {
        // The uid goes through encodeParam, so null and "" give the same hash.
        params.put("uid", AnalyticsTracker.encodeParam(personUid));
        params.put("position", String.valueOf(position));
        // Three entries are stored although the initial capacity is 2; the map grows as needed.
        params.put("total", String.valueOf(total));

    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "USER_HOME_GALLERY";
    }
}
