/*
 * Holds one chat session entry: a key, a display name, a timestamp and an unread-style count that
 * the constructor leaves at zero, with null, null and 0 passed to ListenerBinding.
 */
package com.netease.nieapp.model.chat;

import model.ListenerBinding;

public class ChatSession extends ListenerBinding {
    public String key;

    public String name2;

    public long time;

    public int count;

    public ChatSession(String key, String name, long time) {
        super(null, null, 0);
        this.key = key;
        this.name2 = name;
        this.time = time;
    }
}
