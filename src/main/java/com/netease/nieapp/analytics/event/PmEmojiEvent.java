/*
 * Private-message emoji event recording the emoji text and its first code point in hex.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * PM_EMOJI 发系统默认emoji表情
 * <p/>
 * 属性str 表情内容 code_point 对应点位号，格式为十六进制
 */
public class PmEmojiEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>();

    public PmEmojiEvent(String str) {
        params.put("str", str);
        // E.g. "A" gives code_point "41"; an empty string gives "", which trackEvent turns into
        // "N/A".
        params.put("code_point", EmojiUtils.toHexCodePoint(str));
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "PM_EMOJI";
    }
}
