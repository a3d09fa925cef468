/*
 * Operations on stored messages grouped by conversation, keyed by a target string: marking read,
 * fetching or listing conversation events, and deleting a conversation.
 */
package com.netease.pigeon.store.api;

import com.netease.pigeon.model.ChatMessageEvent;

import java.util.Comparator;
import java.util.List;

public interface ConversationStore {

    int markConversationRead(String target);

    ChatMessageEvent getMessageEvent(String target, boolean includeSelf);

    List<ChatMessageEvent> query(Comparator<ChatMessageEvent> comparator, boolean includeSelf);

    int deleteConversation(String target);

}
