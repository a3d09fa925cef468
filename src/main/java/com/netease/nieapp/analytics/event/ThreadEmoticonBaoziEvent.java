/*
 * Reply sticker event recording the sticker id with zero-width spaces removed.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * THREAD_EMOTICON_BAOZI 帖子回复图片包子
 * <p/>
 * 属性id 包子id，去除零宽字符
 */
public class ThreadEmoticonBaoziEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<>();

    public ThreadEmoticonBaoziEvent(String id) {
        // A null id throws here, because stripZeroWidth calls replaceAll on it.
        params.put("id", EmojiUtils.stripZeroWidth(id));
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "THREAD_EMOTICON_BAOZI";
    }
}
