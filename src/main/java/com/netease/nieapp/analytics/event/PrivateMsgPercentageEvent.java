/*
 * Event sending the hashed uid and a comma-joined list of game codes, cut to 255 chars.
 */
package com.netease.nieapp.analytics.event;

import com.netease.nieapp.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * PRIVATE_MSG_PERCENTAGE 私信按钮展示 属性 mpayUid mpay的uid games 聊过的游戏
 */
public class PrivateMsgPercentageEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>();

    public PrivateMsgPercentageEvent(String myUid, ArrayList<String> friendGameCodes) {
        params.put("mpayUid", AnalyticsTracker.encodeParam(myUid));
        // A null list gives "", which trackEvent later replaces with "N/A".
        String games = friendGameCodes == null ? "" : StringUtils.join(friendGameCodes, ",");

        // 截断到255个字符
        params.put("games", games.length() > 255 ? games.substring(0, 255) : games);
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "PRIVATE_MSG_PERCENTAGE";
    }
}
