/*
 * Homepage visit event sending both user ids hashed by encodeParam.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * USER_HOMEPAGE 用户之间点击访问个人用户主页
 * <p/>
 * 属性
 * <li> other_uid 别人id（编码后）
 * <li> my_uid 我的id（编码后）
 */
public class UserHomepageEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>();

    public UserHomepageEvent(String filteredUid, String filteredUid2) {
        // The first argument is sent as other_uid and the second as my_uid; a null id hashes the
        // same as "".
        params.put("other_uid", AnalyticsTracker.encodeParam(filteredUid));
        params.put("my_uid", AnalyticsTracker.encodeParam(filteredUid2));
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "USER_HOMEPAGE";
    }
}
