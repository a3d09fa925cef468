/*
 * Plain holder of one conversation's user, unread count and latest message fields, with no
 * validation.
 */
package com.netease.nieapp.model.chat;

public class ChatRecord {
    public long userId;
    public String nickname;
    public String avatar;
    public int status;
    public int unreadCount;
    public int msgType;
    public long sendTime;
    public String content;
}
