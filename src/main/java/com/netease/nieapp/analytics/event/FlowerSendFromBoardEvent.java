/*
 * Flower-send click event from the board, with no parameters.
 */
package com.netease.nieapp.analytics.event;

/**
 * FR_SEND_FLOWER_FROM_BOARD 送花板块 点击
 */
public class FlowerSendFromBoardEvent extends EmptyParamsEvent {
    @Override
    public String getEventName() {
        return "FR_SEND_FLOWER_FROM_BOARD";
    }
}
