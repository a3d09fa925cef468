package com.netease.pigeon.store.api;

import com.netease.pigeon.model.ChatMessageEvent;

import java.util.Comparator;
import java.util.List;

/**
 * Per-target view over the same message table. The int results are affected row counts.
 */
public interface ConversationStore {

    int markRead(String target);

    ChatMessageEvent getSummary(String target, boolean includeSelf);

    List<ChatMessageEvent> getSummaries(Comparator<ChatMessageEvent> comparator, boolean includeSelf);

    int deleteByTarget(String target);

}
