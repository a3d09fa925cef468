/*
 * Avatar-touch event recording position, total and a type derived from the position.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * MY_VOICE_AVATAR_TOUCH 说说点头像
 * <p/>
 * 字段
 * <li> position：点头像、加号 加号为-1
 * <li> total：头像总个数
 * <li> type：avatar；more_btn
 */
public class MyVoiceAvatarTouchEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>(2);

    public MyVoiceAvatarTouchEvent(int position/*头像序号*/, int total /*头像总个数*/) {
        params.put("position", String.valueOf(position));
        params.put("total", String.valueOf(total));
        // Position -1 marks the more button, e.g. (-1, 5) gives type "more_btn" with position "-1"
        // and total "5"; any other position gives "avatar".
        params.put("type", position == -1 ? "more_btn" : "avatar");
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "MY_VOICE_AVATAR_TOUCH";
    }

}
