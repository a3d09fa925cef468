/*
 * Builds a one-parameter event whose mpayUid value is the uid after AnalyticsTracker.encodeParam,
 * sent under a fixed event name.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

public class UidPayload implements AnalyticsEvent {
    private HashMap<String, String> params;

    public UidPayload(String uid) {
        params = new HashMap<String, String>();
        params.put("mpayUid", AnalyticsTracker.encodeParam(uid));
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "REPLY_LIKE_TAB";
    }
}
