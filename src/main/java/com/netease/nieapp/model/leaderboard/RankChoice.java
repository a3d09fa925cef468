package com.netease.nieapp.model.leaderboard;

import android.text.TextUtils;

import at.Expose;

import com.netease.nieapp.util.DataValidator;

import java.util.ArrayList;

public class RankChoice implements DataValidator.Validatable {
    @Expose
    @at.SerializedName(a = "display")
    public String display;

    @Expose
    @at.SerializedName(a = "value")
    public String value;

    @Expose
    @at.SerializedName(a = "choices")
    public ArrayList<RankChoice> choices;

    public RankChoice sanitize() {
        // && binds tighter than ||, so this rejects an empty display, or a choice with neither a
        // value nor sub-choices. Sub-choices themselves are not checked here.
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
