/*
 * Discovery-page flower entry event with no parameters.
 */
package com.netease.nieapp.analytics.event;

/**
 * PV_FR_FROM_DISCOVERY 发现页送花入口跳转
 */
public class FlowerFromDiscoveryPageEvent extends EmptyParamsEvent {
    @Override
    public String getEventName() {
        return "PV_FR_FROM_DISCOVERY";
    }
}
