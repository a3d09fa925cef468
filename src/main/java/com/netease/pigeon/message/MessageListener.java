/*
 * Callback told when chat messages are sent, received or loaded as a list, and when a conversation
 * with a target is marked read.
 */
package com.netease.pigeon.message;

import com.netease.pigeon.model.ChatMessage;

import java.util.List;

public interface MessageListener {

    void onMessageSent(ChatMessage message);

    void onMessageReceived(ChatMessage message);

    void onMessagesLoaded(List<ChatMessage> messages);

    void onConversationRead(String target, boolean needCallback);

}
