/*
 * Storage operations on single chat messages: counting, inserting, fetching by id, paging by
 * target, updating status and deleting. MessageManager treats a negative insert result, or an
 * updateStatus result of zero, as failure.
 */
package com.netease.pigeon.store.api;

import com.netease.pigeon.model.ChatMessage;

import java.util.List;

public interface MessageStore {

    int getMessageCount(String target);

    int getUnreadCount(boolean includeSelf);

    int deleteMessage(String id);

    int updateStatus(String id, int status);

    long insert(ChatMessage chatMsg);

    ChatMessage getMessage(String id);

    List<ChatMessage> loadMessages(String target, int offset, int pageSize);

    void close();

}
