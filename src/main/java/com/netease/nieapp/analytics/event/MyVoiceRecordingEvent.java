/*
 * Voice-recording event with a duration and a type passed as given.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * MY_VOICE_RECORDING 说说录制
 */
public class MyVoiceRecordingEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>(2);

    public MyVoiceRecordingEvent(int duration, String type) {
        // Duration is sent as a decimal string, e.g. 12 gives "12".
        params.put("duration", String.valueOf(duration));
        params.put("type", type);
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "MY_VOICE_RECORDING";
    }
}
