/*
 * Sends chat messages: the public methods reject empty text or an empty recipient and fill a
 * MessageContent of type "text" or "entry". sendMessage serializes that content to JSON with Gson
 * and creates a message through MessageManager for the suffixed recipient id. When a message
 * object comes back, it broadcasts a conversation sync and records the recipient as a recent
 * contact of the logged-in user.
 */
package com.netease.nieapp.util;

import com.google.gson.Gson;

import android.content.Context;

import com.netease.nieapp.model.chat.ChatCard;
import com.netease.nieapp.model.chat.MessageContent;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.service.PigeonControlService;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.pigeon.connection.ChatConnection;
import com.netease.pigeon.message.MessageManager;

public class ChatMessageSender {

    public static boolean sendEntry(Context context, String text,
            ChatCard entry, String toId) {
        // Both text and recipient must be non-empty; false here means nothing was sent.
        if (StringUtils.isEmpty(text)
                || StringUtils.isEmpty(toId)) {
            return false;
        }
        MessageContent content = new MessageContent();
        content.type = "entry";
        content.text = text;
        content.entryData = entry;
        return sendMessage(context, content, toId);
    }
    
    public static boolean sendText(Context context, String text, String toId) {
        if (StringUtils.isEmpty(text)
                || StringUtils.isEmpty(toId)) {
            return false;
        }
        MessageContent content = new MessageContent();
        content.type = "text";
        content.text = text;
        return sendMessage(context, content, toId);
    }

    private static boolean sendMessage(Context context, MessageContent content,
            String toId) {
        content.checkValid();
        Gson encoder = new Gson();
        String textContent = encoder.toJson(content);
        String targetId = PigeonControlService.appendTargetSuffix(toId);
        // Only the id given to MessageManager gets the suffix; the recent-contact cache below keys
        // on the original toId.
        Object message = MessageManager.getInstance(context,
                ChatConnection.getInstance(context).getConnection())
                .createMessage(targetId, textContent, 0);
        // A null result from createMessage is the only failure signal, and in that case no sync
        // broadcast or contact update happens.
        if (message != null) {
            GlobalBroadcastManager.getInstance().sendSyncChatConversations();
            LoginUser currentUser = LoginManager.getInstance().getCurrentUser();
            if (currentUser != null) {
                RecentContactCache.addRecentContact(currentUser.userId, toId);
            }
            return true;
        }
        return false;
    }
}
