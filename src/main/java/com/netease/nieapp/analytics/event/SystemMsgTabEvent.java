/*
 * System-message tab-switch event sending the user id hashed by encodeParam.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * SYSTEM_MSG_TAB 系统消息页tab切换 属性 mpayUid mpay的uid
 */
public class SystemMsgTabEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>();

    public SystemMsgTabEvent(String myUid) {
        // A null id hashes the same as an empty one.
        params.put("mpayUid", AnalyticsTracker.encodeParam(myUid));
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "SYSTEM_MSG_TAB";
    }
}
