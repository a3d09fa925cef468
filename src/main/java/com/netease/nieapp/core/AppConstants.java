/*
 * Holds app-wide values as statics: millisecond durations, reassignable channel, debug and key
 * settings, a tag list, and helpers building resource paths from an id.
 */
package com.netease.nieapp.core;

import java.util.ArrayList;

public class AppConstants {

    /**
     * 1000 × 60 × 60 gives 3,600,000 ms.
     */
    public static final Long hourMillis = 1000L * 60 * 60;

    /**
     * 30 × 60 × 1000 = 1,800,000 ms; BaseActivity compares elapsedRealtime gaps against it.
     */
    public static final Long sessionTimeoutMs = 30L * 60 * 1000;

    public static String channelName = "Official";

    public static boolean debugEnabled = false;

    /**
     * Double-brace initialization creates an anonymous ArrayList subclass; final fixes only the
     * reference, so the list itself stays modifiable.
     */
    public static final ArrayList<String> allowedTags = new ArrayList<String>(1) {
        {
            add("Stzb");
        }
    };

    public static String getTalentsPath(final int id) {
        return "/s1-res/game/qnm/talents/" + id + ".json";
    }

    public static String getSkillsPath(final int id) {
        return "s1-res/game/qnm/skills/" + id + ".json";
    }

    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    public static String apiKey = "YOUR_API_KEY";
}
