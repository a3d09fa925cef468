package com.netease.nieapp.model.chat;

/**
 * One picture message of a private chat as the local picture store keeps it: row id, sender,
 * target, send time, the picture's size and local uri, and its send status.
 */
public class ChatImageRecord {
    public long id;
    public String fromUid;
    public String toUid;
    public long time;
    public int width;
    public int height;
    public String localUri;
    public int status;
}
