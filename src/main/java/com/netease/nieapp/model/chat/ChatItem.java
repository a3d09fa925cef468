/*
 * Chat list row that adds a sender name, a level and a time to an empty ChatMessageEvent; count
 * starts at 0.
 */
package com.netease.nieapp.model.chat;

import com.netease.pigeon.model.ChatMessageEvent;

public class ChatItem extends ChatMessageEvent {

    public String name;
    public int level;
    public long time;
    public int count;

    public ChatItem(String name, int level, long time) {
        super(null, null, 0);
        this.name = name;
        this.level = level;
        this.time = time;
    }
}
