/*
 * Private-message tab-switch event sending the user id hashed by encodeParam.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * PRIVATE_MSG_TAB 私信列表页tab切换 属性 mpayUid mpay的uid
 */
public class PrivateMsgTabEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>();

    public PrivateMsgTabEvent(String imUserId) {
        // A null id hashes the same as an empty one.
        params.put("mpayUid", AnalyticsTracker.encodeParam(imUserId));
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "PRIVATE_MSG_TAB";
    }
}
