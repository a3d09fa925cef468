/*
 * Banner with an icon, image, title, view count and entry link. normalize, reached through
 * validate, never rejects it: null strings become empty, a negative view count becomes 0 with a
 * warning, and a missing entry is replaced by Jumper.createEmpty while a present one is
 * normalized.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.Jumper;

public class IconBanner implements ParamChecker.Validatable {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("banner")
    @Expose
    public String banner;
    @SerializedName("icon")
    @Expose
    public String icon;
    @SerializedName("view_count")
    @Expose
    public int viewCount;
    @SerializedName("entry")
    @Expose
    public Jumper entry;

    @Override
    public Object validate() {
        return normalize();
    }

    public IconBanner normalize() {
        banner = ParamChecker.nullToEmpty(banner, "banner");
        icon = ParamChecker.nullToEmpty(icon, "icon");
        title = ParamChecker.nullToEmpty(title, "title");

        // For example a view_count of -3 is logged and stored as 0, while 0 and above pass
        // unchanged.
        if (viewCount < 0) {
            ParamChecker.logWarning("viewCount", viewCount + "");
            viewCount = 0;
        }

        if (entry == null) {
            ParamChecker.logWarning("entry", null);
            entry = Jumper.createEmpty();
        } else {
            entry = entry.normalize();
        }

        return this;
    }
}
