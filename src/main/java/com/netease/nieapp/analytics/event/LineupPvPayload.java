/*
 * Builds a PV_LINEUP event holding one parameter, l10, set to the lineup id and whether a user is
 * logged in.
 */
package com.netease.nieapp.analytics.event;

import com.netease.nieapp.model.user.LoginUser;

import java.util.HashMap;

public class LineupPvPayload implements AnalyticsEvent {

    private HashMap<String, String> params;

    private LineupPvPayload(String paramName, String lineUpId, boolean isLoggedIn) {
        params = new HashMap<String, String>(1);
        params.put(paramName, lineUpId + "," + (isLoggedIn ? "user" : "guest"));
    }

    /**
     * This is the only way to construct the event: a null user means guest, so id 42 with no user
     * gives "42,guest".
     */
    public static LineupPvPayload create(String lineUpId, LoginUser user) {
        return new LineupPvPayload("l10", lineUpId, user != null);
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "PV_LINEUP";
    }

}
