package app.chat;

import c.y_2;

import model.ChatMessage;

import java.util.List;

public interface MessageListener {

   void onMessage(@y_2 ChatMessage message);

   void onMessages(@y_2 List<ChatMessage> messages);

   void onMessageUpdate(@y_2 ChatMessage message);

   void onMessageStatus(String id, boolean success);
}
