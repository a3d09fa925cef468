/*
 * Summary row that adds a title, summary text and time to an empty ChatMessageEvent base; count
 * stays 0 until it is set.
 */
package com.netease.nieapp.model.chat;

import com.netease.pigeon.model.ChatMessageEvent;

public class ChatSummary extends ChatMessageEvent{

    public String title;
    public long time;
    public String summary;
    public int count;

    public ChatSummary(String title, String summary, long time) {
        super(null, null, 0);
        this.title = title;
        this.summary = summary;
        this.time = time;
    }

}
