/*
 * Private-message click event sending both user ids hashed by encodeParam, never raw.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * PRIVATE_MSG_ON_OTHER 用户之间私信点击 属性 other_uid 别人id（编码后） my_uid 我的id（编码后）
 */
public class PrivateMsgOnOtherEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>();

    public PrivateMsgOnOtherEvent(String imUserId, String imUserId2) {
        // The first argument is sent as other_uid and the second as my_uid; a null id hashes the
        // same as "".
        params.put("other_uid", AnalyticsTracker.encodeParam(imUserId));
        params.put("my_uid", AnalyticsTracker.encodeParam(imUserId2));
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "PRIVATE_MSG_ON_OTHER";
    }
}
