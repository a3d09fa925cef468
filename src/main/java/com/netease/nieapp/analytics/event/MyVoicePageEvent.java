/*
 * Page-view event for the voice page, with no parameters.
 */
package com.netease.nieapp.analytics.event;

/**
 * PV_MY_VOICE 说说页面展示
 */
public class MyVoicePageEvent extends EmptyParamsEvent {
    @Override
    public String getEventName() {
        return "PV_MY_VOICE";
    }
}
