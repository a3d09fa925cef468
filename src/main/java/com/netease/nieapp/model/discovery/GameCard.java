/*
 * Holds a game card with banner, game name, title, description, view count and entry Jumper.
 * checkValid requires every text field, a non-negative count and an entry, then normalizes the
 * entry.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class GameCard implements ParamChecker.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @Expose
    @SerializedName("banner")
    public String banner;

    @Expose
    @SerializedName("game_name")
    public String gameName;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("view_count")
    public int viewCount;

    @Expose
    @SerializedName("entry")
    public Jumper entry;

    public GameCard checkValid() {
        // All four text fields are required here, desc included; for example, an empty desc alone
        // is enough to give null.
        if (TextUtils.isEmpty(banner) ||
                TextUtils.isEmpty(gameName) ||
                TextUtils.isEmpty(title) ||
                TextUtils.isEmpty(desc) ||
                viewCount < 0 ||
                entry == null) {
            return null;
        }
        entry = entry.normalize();
        return this;
    }
}
