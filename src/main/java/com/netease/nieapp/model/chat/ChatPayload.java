package com.netease.nieapp.model.chat;

import android.text.TextUtils;

import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.util.ValidationUtils;

import model.ChatMessage;

public class ChatPayload implements ValidationUtils.Validatable {
    public static final class Keys {
        public static final String EMPTY = "";
    }

    @Override
    public Object validate() {
        return checkValid();
    }

    @at.a_2
    @at.c_2(a = "type")
    public String type;

    @at.a_2
    @at.c_2(a = "text")
    public String text;

    public ChatPayload checkValid() {
        return TextUtils.isEmpty(text) ? null : this;
    }

    public static boolean isValid(ChatMessage chatMessage) {
        try {
            ChatPayload chatPayload = new GsonHelper().fromJson(chatMessage.c(), ChatPayload.class);
            return chatPayload.checkValid() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static ChatPayload parse(ChatMessage chatMessage) {
        ChatPayload chatPayload = null;
        try {
            chatPayload = new GsonHelper().fromJson(chatMessage.c(), ChatPayload.class);
            chatPayload = chatPayload.checkValid();
        } catch (Exception e) {
            // ignore
        }
        if (chatPayload == null) {
            chatPayload = new ChatPayload();
            chatPayload.type = text.codec.StringDecoder.decode("");
            chatPayload.text = text.codec.StringDecoder.decode("");
        }
        return chatPayload;
    }
}
