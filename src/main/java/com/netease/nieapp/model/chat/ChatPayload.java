/*
 * Models the JSON content of a chat message as a type and a text; a payload counts only when its
 * text is non-empty. isValid reports whether a message's content passes that check. parse never
 * returns null: when parsing or the check fails, it builds a payload from decoded constants
 * instead.
 */
package com.netease.nieapp.model.chat;

import text.codec.StringDecoder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.util.ParamChecker;

import com.netease.pigeon.model.ChatMessage;

public class ChatPayload implements ParamChecker.Validatable {
    public static final class Keys {
        public static final String EMPTY = "";
    }

    @Override
    public Object validate() {
        return checkValid();
    }

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("text")
    public String text;

    public ChatPayload checkValid() {
        return TextUtils.isEmpty(text) ? null : this;
    }

    /**
     * Any exception gives false, including the NullPointerException raised when Gson yields null
     * for the content.
     */
    public static boolean isValid(ChatMessage chatMessage) {
        try {
            ChatPayload chatPayload = new GsonHelper().fromJson(chatMessage.getContent(), ChatPayload.class);
            return chatPayload.checkValid() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static ChatPayload parse(ChatMessage chatMessage) {
        ChatPayload chatPayload = null;
        try {
            chatPayload = new GsonHelper().fromJson(chatMessage.getContent(), ChatPayload.class);
            // checkValid may turn a parsed payload with empty text into null, which sends it to
            // the fallback below.
            chatPayload = chatPayload.checkValid();
        } catch (Exception e) {
            // ignore
        }
        if (chatPayload == null) {
            chatPayload = new ChatPayload();
            chatPayload.type = StringDecoder.decode("");
            chatPayload.text = StringDecoder.decode("");
        }
        return chatPayload;
    }
}
