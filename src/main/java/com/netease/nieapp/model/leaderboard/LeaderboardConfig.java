/*
 * Holds leaderboard settings read through Gson and checks them before use. validate() hands off to
 * checkValidity(), which returns this object when the game code, width and categories all pass, or
 * null as soon as one check fails.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;


import com.netease.nieapp.util.ParamChecker;

public class LeaderboardConfig implements ParamChecker.Validatable {
    @SerializedName(value = "game_code")
    @Expose
    public String gameCode;

    @SerializedName(value = "android_width")
    @Expose
    public float androidWidth;

    @Expose
    @SerializedName(value = "categories")
    public RankListCategory[] categories;

    @Override
    public Object validate() {
        return checkValidity();
    }

    /**
     * Reports failure by returning null rather than throwing, so callers must test the result.
     */
    public LeaderboardConfig checkValidity() {
        if (TextUtils.isEmpty(this.gameCode)) {
            return null;
        }
        // Zero counts as invalid as well as negatives, so a width of 0 returns null.
        if (this.androidWidth <= 0) {
            return null;
        }
        // Null and empty arrays are rejected before the array reaches ParamChecker.
        if (this.categories == null || this.categories.length == 0 || ParamChecker.hasInvalidArray(this.categories)) {
            return null;
        }
        return this;
    }
}
