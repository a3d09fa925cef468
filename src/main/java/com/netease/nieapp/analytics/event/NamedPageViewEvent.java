/*
 * Page-view event named "PV_" plus the page name, with one parameter whose key depends on the
 * page.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * 页面访问
 */
public class NamedPageViewEvent implements AnalyticsEvent {
    private String pageName;
    private HashMap<String, String> params;

    public NamedPageViewEvent(String pageName, String param) {
        this.pageName = pageName;
        params = new HashMap<>();
        String paramName = "";

        // A null pageName throws here, because switch on a String dereferences it.
        switch (pageName) {
            case "DISCOVERY_VIDEO":
                paramName = "title";
                break;
            case "ZONE_MORE_GAMES":
                paramName = "game_code";
                break;
        }

        // Unlisted pages store the value under the empty key; ("DISCOVERY_VIDEO", "x") gives
        // {title: x}.
        params.put(paramName, param == null ? "" : param);
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "PV_" + this.pageName;
    }

}
