/*
 * Gson-mapped target item with an id, banner, icon, title, view count, target type, game category
 * and jump entry. normalize first decides whether to keep the item: an empty id or empty target
 * type rejects it, and a "game" target also needs a game whose normalize returns non-null. Kept
 * items then get their strings filled through ParamChecker.nullToEmpty, their view count clamped
 * and their entry filled or normalized. The same object is then returned.
 */
package com.netease.nieapp.model.discovery;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class TargetItem implements ParamChecker.Validatable {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("_id")
    public String itemId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("banner")
    public String banner;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("title")
    public String title;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("view_count")
    public int viewCount;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("icon")
    public String icon;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("target_type")
    public String targetType;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("game")
    public GameCategory game;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("entry")
    public Jumper entry;

    // Returns null when id or target type is missing, or a game target has no valid game
    public TargetItem normalize() {
        if (StringUtils.isEmpty(itemId)) {
            ParamChecker.logWarning("id", "null");
            return null;
        } else if (StringUtils.isEmpty(targetType)) {
            ParamChecker.logWarning("targetType", "null");
            return null;
        } else if (targetType.equals("game")) {
            // The game section is checked only for "game" targets; other types keep game as
            // parsed, null included.
            if (game == null || game.normalize() == null) {
                ParamChecker.logWarning("game", "invalid");
                return null;
            }
        }
        // The repairs run only after every rejection check has passed, so a rejected item is never
        // modified.
        banner = ParamChecker.nullToEmpty(banner, "banner");
        icon = ParamChecker.nullToEmpty(icon, "icon");
        title = ParamChecker.nullToEmpty(title, "title");
        // A negative count such as -3 is logged and reset to 0.
        if (viewCount < 0) {
            ParamChecker.logError("viewCount", String.valueOf(viewCount));
            viewCount = 0;
        }
        if (entry == null) {
            ParamChecker.logError("entry", null);
            entry = Jumper.createEmpty();
        } else {
            entry = entry.normalize();
        }
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
