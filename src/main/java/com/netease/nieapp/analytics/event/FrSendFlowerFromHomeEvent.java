/*
 * Flower-send click event from the home entry, with no parameters.
 */
package com.netease.nieapp.analytics.event;

/**
 * FR_SEND_FLOWER_FROM_HOME 送花入口 点击
 */
public class FrSendFlowerFromHomeEvent extends EmptyParamsEvent {
    @Override
    public String getEventName() {
        return "FR_SEND_FLOWER_FROM_HOME";
    }
}
