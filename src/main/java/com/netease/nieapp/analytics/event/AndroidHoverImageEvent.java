/*
 * Hover-image click event with no parameters, named ANDROID_HOVER_IMAGE.
 */
package com.netease.nieapp.analytics.event;

/**
 * 悬浮球点击后的各个图标
 */
public class AndroidHoverImageEvent extends EmptyParamsEvent {
    @Override
    public String getEventName() {
        return "ANDROID_HOVER_IMAGE";
    }
}
