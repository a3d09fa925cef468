/*
 * Base for events without parameters: it returns a new empty map on every call.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * AnalyticsEvent的实现，表明事件不含有其他参数
 */
abstract class EmptyParamsEvent implements AnalyticsEvent {
    @Override
    public HashMap<String, String> getParams() {
        return new HashMap<>();
    }
}
