/*
 * Callback contract through which single, batched and updated chat messages and per-id send
 * outcomes reach a consumer.
 */
package app.chat;

import android.support.annotation.NonNull;

import model.ChatMessage;

import java.util.List;

public interface MessageListener {

   void onMessage(@NonNull ChatMessage message);

   void onMessages(@NonNull List<ChatMessage> messages);

   void onMessageUpdate(@NonNull ChatMessage message);

   void onMessageStatus(String id, boolean success);
}
