package com.netease.pigeon.store.api;

import com.netease.pigeon.model.ChatMessage;

import java.util.List;

public interface MessageStore {

    int countByTarget(String target);

    int countUnread(boolean includeSelf);

    int deleteById(String id);

    /**
     * Returns the number of rows changed. A result of 0 means no message has that id.
     */
    int updateStatus(String id, int status);

    long insert(ChatMessage chatMsg);

    ChatMessage getById(String id);

    List<ChatMessage> getPage(String target, int offset, int pageSize);

    void close();

}
