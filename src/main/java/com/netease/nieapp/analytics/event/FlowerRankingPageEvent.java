/*
 * Flower-ranking page-view event with no parameters.
 */
package com.netease.nieapp.analytics.event;

/**
 * PV_FLOWER_RANKING 送花排行榜 跳转
 */
public class FlowerRankingPageEvent extends EmptyParamsEvent {
    @Override
    public String getEventName() {
        return "PV_FLOWER_RANKING";
    }
}
