package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * 用户行为数据分析事件定义
 * 
 */
public interface AnalyticsEvent {
    /**
     * 返回事件参数
     */
    HashMap<String, String> getParams();

    /**
     * 返回事件名
     */
    String getEventName();
}
