/*
 * Holds a timeline comment with its text, images, author and an optional parent comment, filled
 * from JSON. normalize drops an invalid parent but rejects the whole comment, returning null, when
 * a present user fails ParamChecker.isInvalid.
 */
package com.netease.nieapp.model.userhomepage;

import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.util.ParamChecker;

public class TimelineComment implements ParamChecker.Validatable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("content")
    public String content;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("images")
    public String[] images;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("user")
    public BasicUser user;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("parent")
    public TimelineComment parent;

    public TimelineComment normalize() {
        TimelineComment result = this;
        // An invalid parent is dropped without invalidating this comment.
        if(parent != null && ParamChecker.isInvalid(parent)) {
            ParamChecker.logWarning("parent", "invalid");
            parent = null;
        }

        // A null user is accepted, and only a present user that fails the check rejects the
        // comment.
        if(user != null && ParamChecker.isInvalid(user)) {
            ParamChecker.logWarning("user", "invalid");
            result = null;
        }else {
            // Defaults are applied only on the accepted path, so a rejected comment keeps null
            // content and images.
            if(content == null) {
                content = "";
            }
            if(images == null) {
                images = new String[0];
            }
        }

        return result;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
