/*
 * Bookmark event with one parameter whose key is chosen by the caller.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * 收藏事件，值为 add/remove 与 user/guest 的组合
 */
public class BookmarkEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>(1);

    public BookmarkEvent(String name, boolean isLogin, boolean addMode) {
        // Value joins mode and login state, e.g. addMode true with isLogin false gives
        // "add,guest".
        params.put(name, (addMode ? "add" : "remove") + "," + (isLogin ? "user" : "guest"));
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "BOOKMARK";
    }
}
