/*
 * Validates a card payload that Gson fills from the "style", "icon", "title", "content" and
 * "entry" keys. checkValid, also reached through validate, rejects a card with an unknown style by
 * returning null; otherwise it fills the missing fields, so callers can read them without null
 * checks.
 */
package com.netease.nieapp.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class ChatCard implements ParamChecker.Validatable {

    @SerializedName("style")
    @Expose
    public String style;

    @SerializedName("icon")
    @Expose
    public String icon;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("content")
    @Expose
    public String content;

    @SerializedName("entry")
    @Expose
    public Jumper entry;

    public ChatCard checkValid() {
        // Only "square" and "circle" pass; a null style fails both equals calls and rejects the
        // card.
        if (!"square".equals(style) && !"circle".equals(style)) {
            ParamChecker.logWarning("style", style);
            return null;
        }
        if (StringUtils.isEmpty(icon)) {
            ParamChecker.logError("icon", "icon is empty");
            icon = "http://res.example/s1_platform/icon/default_avatar.jpg";
        }
        if (entry == null) {
            ParamChecker.logError("entry", null);
            entry = Jumper.createEmpty();
        }
        // Runs after the null check above, so normalize is never called on null; its result
        // replaces entry.
        entry = entry.normalize();
        if (title == null) {
            title = "";
        }
        if (content == null) {
            content = "";
        }
        return this;
    }

    @Override
    public Object validate() {
        return checkValid();
    }
}
