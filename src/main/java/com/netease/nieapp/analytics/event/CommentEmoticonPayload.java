/*
 * Builds a COMMENT_EMOTICON_BAOZI analytics event whose only parameter, id, is the emoticon after
 * EmojiUtils.stripZeroWidth; getParams returns the stored map itself.
 */
package com.netease.nieapp.analytics.event;

import java.util.HashMap;

public class CommentEmoticonPayload implements AnalyticsEvent {

    private HashMap<String, String> params;

    public CommentEmoticonPayload(String emoticon) {
        emoticon = EmojiUtils.stripZeroWidth(emoticon);
        params = new HashMap<String, String>();
        params.put("id", emoticon);
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "COMMENT_EMOTICON_BAOZI";
    }

}
