/*
 * Banner promoting a game, with image, title, description, game name, view count and entry link.
 * normalize, used by validate, never discards the banner: each null string becomes empty, a
 * negative view count is reset to 0, and a missing entry is replaced by Jumper.createEmpty while a
 * present one is normalized.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.Jumper;

public class GameBanner implements ParamChecker.Validatable {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("desc")
    @Expose
    public String description;
    @SerializedName("banner")
    @Expose
    public String banner;
    @SerializedName("game_name")
    @Expose
    public String gameName;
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

    public GameBanner normalize() {
        banner = ParamChecker.nullToEmpty(banner, "banner");
        gameName = ParamChecker.nullToEmpty(gameName, "gameName");
        title = ParamChecker.nullToEmpty(title, "title");
        description = ParamChecker.nullToEmpty(description, "desc");
        if (viewCount < 0) {
            ParamChecker.logWarning("viewCount", viewCount + "");
            viewCount = 0;
        }

        // JSON with no "entry" key therefore yields a placeholder Jumper rather than a null field,
        // and it logs a warning.
        if (entry == null) {
            ParamChecker.logWarning("entry", null);
            entry = Jumper.createEmpty();
        } else {
            entry = entry.normalize();
        }

        return this;
    }
}
