/*
 * Lineup event whose one "l10" parameter records whether a user is logged in.
 */
package com.netease.nieapp.analytics.event;

import com.netease.nieapp.model.user.LoginUser;

import java.util.HashMap;

/**
 * LINEUP 事件
 * <li> 属性 l10  用户是否登录 user-已登录，guest-未登录
 */
public class LineupEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>(1);

    /**
     * Private, so instances come only from fromLoginUser, which fixes the key.
     */
    private LineupEvent(String key, boolean isLogin) {
        params.put(key, isLogin ? "user" : "guest");

    }

    public static LineupEvent fromLoginUser(LoginUser user) {
        // Any non-null user counts as logged in and gives "user"; null gives "guest".
        return new LineupEvent("l10", user != null);
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "LINEUP";
    }
}
