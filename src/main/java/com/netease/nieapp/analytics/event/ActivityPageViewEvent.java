/*
 * Builds a page-view event named "PV_" plus a page name, taken from the tag or else from the
 * activity's class, with the game code as its one parameter.
 */
package com.netease.nieapp.analytics.event;

import android.app.Activity;

import java.util.HashMap;

/**
 * 页面访问
 */
public class ActivityPageViewEvent implements AnalyticsEvent {
    private String pageName;
    private HashMap<String, String> params;

    public ActivityPageViewEvent(Activity activity, String tag, String gamecode) {
        // Parsed as (non-empty tag) OR (null activity), so a null activity makes the tag be used
        // as given, even when it is null.
        if (tag != null && !tag.equals("") || activity == null) {
            this.pageName = tag;
        } else {
            // Keeps the simple class name minus a trailing "Activity", e.g. com.x.MainActivity
            // becomes "Main".
            this.pageName = activity.getClass().getName().replaceAll(".*\\.", "").replaceAll("Activity$", "");
        }
        params = new HashMap<>();
        params.put("game_code", gamecode == null ? "" : gamecode);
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
