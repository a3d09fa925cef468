/*
 * A leaderboard choice with a display label and either a value or nested choices.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;


import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class RankChoice implements ParamChecker.Validatable {
    @Expose
    @SerializedName("display")
    public String display;

    @Expose
    @SerializedName("value")
    public String value;

    @Expose
    @SerializedName("choices")
    public ArrayList<RankChoice> choices;

    public RankChoice sanitize() {
        // && binds tighter than ||, so this rejects an empty display, or a choice with neither
        // value nor choices. Display "A" with a null value and an empty choices list passes.
        // Nested choices are not sanitized here.
        if (TextUtils.isEmpty(display) || value == null && choices == null) {
            return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

}
