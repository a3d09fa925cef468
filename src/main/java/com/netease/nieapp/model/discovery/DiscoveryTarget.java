/*
 * Holds a discovery target of some type, with images, title, view count, entry Jumper and an
 * optional nested GameInfo. Validation checks the common fields, then, only for one decoded target
 * type, requires a game that passes its own check before normalizing the entry.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class DiscoveryTarget implements ParamChecker.Validatable {

    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_GAME = "game";

    @Override
    public Object validate() {
        return checkValid();
    }

    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("target_type")
    public String targetType;

    @Expose
    @SerializedName("banner")
    public String banner;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("view_count")
    public int viewCount;

    @Expose
    @SerializedName("entry")
    public Jumper entry;

    @Expose
    @SerializedName("game")
    public GameInfo game;

    public DiscoveryTarget checkValid() {
        if (TextUtils.isEmpty(id) ||
                TextUtils.isEmpty(targetType) ||
                TextUtils.isEmpty(banner) ||
                TextUtils.isEmpty(icon) ||
                TextUtils.isEmpty(title) ||
                viewCount < 0 ||
                entry == null) {
            return null;
        }
        // For the decoded target type, a missing or invalid game rejects the target; for any other
        // type the game field is ignored. game.checkValid also filters that game's labels as a
        // side effect.
        if (targetType.equals(text.codec.StringDecoder.decode("")) && (game == null || game.checkValid() == null)) {
            return null;
        }
        entry = entry.normalize();
        return this;
    }
}
