/*
 * Voice playback event sending the hashed user id and the duration rounded to an int.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * USER_HOME_VOICE_PLAYBACK 说说播放
 * <p/>
 * 字段
 * <li> uid：用户uid（编码后）
 * <li> duration：语音时长，四舍五入取整
 */
public class UserHomeVoicePlaybackEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>(2);

    public UserHomeVoicePlaybackEvent(String personUid/*用户id*/, float duration /*时长*/) {
        params.put("uid", AnalyticsTracker.encodeParam(personUid));
        // Adds 0.5 then truncates toward zero: 2.4 gives 2 and 2.5 gives 3, while -1.2 gives
        // (int)(-0.7) = 0.
        params.put("duration", String.valueOf((int) (0.5f + duration)));
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "USER_HOME_VOICE_PLAYBACK";
    }
}
