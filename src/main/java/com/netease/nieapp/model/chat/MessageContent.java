/*
 * Turns a ChatMessage's JSON content into a typed message of the text, image, emoticon or entry
 * kind. parse deserializes the content with JsonHelper and then runs checkValid, which turns
 * anything unusable into a text message. If deserialization throws or yields null, parse puts a
 * placeholder text message in its place, so callers always get an object they can display.
 */
package com.netease.nieapp.model.chat;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.pigeon.model.ChatMessage;

public class MessageContent implements ParamChecker.Validatable {

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("text")
    @Expose
    public String text;

    @SerializedName("emoticon-data")
    @Expose
    public EmoticonData emoticonData;

    @SerializedName("entry-data")
    @Expose
    public ChatCard entryData;

    public static MessageContent parse(ChatMessage message) {
        MessageContent chatContent = null;
        // Any exception, such as one from malformed JSON, is swallowed and handled by the fallback
        // below.
        try {
            chatContent = new JsonHelper().fromJson(message.getContent(), MessageContent.class).checkValid();
        } catch (Exception e) {
        }

        if (chatContent == null) {
            chatContent = new MessageContent();
            chatContent.type = "text";
            chatContent.text = "无法显示该消息";
        }
        return chatContent;
    }

    public MessageContent checkValid() {
        // anything but a known type with usable data falls back to plain text
        boolean invalid = true;
        if ("text".equals(type) && !TextUtils.isEmpty(text)) {
            invalid = false;
        } else if ("image".equals(type) && !TextUtils.isEmpty(text)) {
            invalid = false;
        } else if ("emoticon".equals(type) && !ParamChecker.isInvalid(emoticonData)) {
            invalid = false;
        } else if ("entry".equals(type) && !ParamChecker.isInvalid(entryData)) {
            invalid = false;
        }
        // For example, type "video" with text "hi" becomes a text message "hi", while type "image"
        // with empty text becomes the placeholder text.
        if (invalid) {
            type = "text";
            if (TextUtils.isEmpty(text)) {
                text = "无法显示该消息";
            }
        }
        return this;
    }

    @Override
    public Object validate() {
        return checkValid();
    }
}
