/*
 * Describes what a timeline item points at, with its title, images and entry Jumper. normalize
 * never rejects: it defaults title and images, makes entry non-null and normalized, clears
 * unsupported types, and always returns this.
 */
package com.netease.nieapp.model.userhomepage;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class TimelineTarget implements ParamChecker.Validatable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("type")
    public String type;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("title")
    public String title;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("icon")
    public String icon;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("images")
    public String[] images;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("image_count")
    public int imageCount;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("entry")
    public Jumper entry;

    public TimelineTarget normalize() {
        title = ParamChecker.nullToEmpty(title, "title");
        if (entry == null) {
            // A missing entry is logged and replaced with Jumper.createEmpty(), so callers can use
            // entry without a null check.
            ParamChecker.logError("entry", null);
            entry = Jumper.createEmpty();
        } else {
            entry = entry.normalize();
        }
        // Unknown types are dropped.
        if (type != null && !"video".equals(type) && !"video_article".equals(type) && !"forum_thread".equals(type)) {
            ParamChecker.logError("type", type);
            type = null;
        }

        if (images == null) {
            images = new String[0];
        }

        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
