/*
 * Per-game leaderboard definition made of a game code, a positive Android width and a non-empty
 * array of categories. normalize returns null if any of these checks fails or
 * ParamChecker.hasInvalid reports an invalid category, and returns the definition otherwise.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;


public class RankListDefinition implements ParamChecker.Validatable {

    @Expose
    @SerializedName(value = "game_code")
    public String gameCode;

    @Expose
    @SerializedName(value = "android_width")
    public float androidWidth;

    @Expose
    @SerializedName(value = "categories")
    public RankListCategory[] categories;

    @Override
    public Object validate() {
        return normalize();
    }

    public RankListDefinition normalize() {
        return TextUtils.isEmpty(gameCode)
                || androidWidth <= 0
                || categories == null
                || categories.length == 0
                || ParamChecker.hasInvalid(categories) ? null : this;
    }
}
