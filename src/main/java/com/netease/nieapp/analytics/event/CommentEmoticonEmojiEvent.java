/*
 * Comment-reply emoji event recording the emoji text and its first code point in hex.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

/**
 * COMMENT_EMOTICON_EMOJI 帖子回复发系统默认emoji表情
 * <p/>
 * 属性
 * <li> str 表情内容
 * <li> code_point 对应点位号，格式为十六进制
 */
public class CommentEmoticonEmojiEvent implements AnalyticsEvent {
    private HashMap<String, String> params = new HashMap<String, String>();

    public CommentEmoticonEmojiEvent(String str) {
        params.put("str", str);
        // Only the first code point is encoded, so a multi-code-point emoji reports just its
        // leading one.
        params.put("code_point", EmojiUtils.toHexCodePoint(str));
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "COMMENT_EMOTICON_EMOJI";
    }
}
