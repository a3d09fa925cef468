/*
 * Page-view event named "PV_" plus the tag, carrying game code, entry type and entry title
 * parameters, with each null turned into "".
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

public class EntryPageViewEvent implements AnalyticsEvent {
    private String pageName;
    private HashMap<String, String> params;


    public EntryPageViewEvent(String tag, String game_code, String entry_type, String entry_from) {
        this.pageName = tag;
        params = new HashMap<>();
        params.put("game_code", game_code == null ? "" : game_code);
        params.put("entry_type", entry_type == null ? "" : entry_type);
        // The entry_from argument is stored under the key "entry_title".
        params.put("entry_title", entry_from == null ? "" : entry_from);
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
