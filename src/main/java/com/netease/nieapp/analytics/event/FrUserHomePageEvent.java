/*
 * User-home page-view event with no parameters.
 */
package com.netease.nieapp.analytics.event;

/**
 * PV_FR_USER_HOME 用户主页 跳转
 */
public class FrUserHomePageEvent extends EmptyParamsEvent {
    @Override
    public String getEventName() {
        return "PV_FR_USER_HOME";
    }
}
