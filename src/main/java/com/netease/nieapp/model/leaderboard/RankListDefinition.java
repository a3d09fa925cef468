package com.netease.nieapp.model.leaderboard;

import android.text.TextUtils;

import com.netease.nieapp.util.ValidationUtils;

import json.JsonField;
import json.SerializedName;

public class RankListDefinition implements ValidationUtils.Validatable {

    @JsonField
    @SerializedName(value = "game_code")
    public String gameCode;

    @JsonField
    @SerializedName(value = "android_width")
    public float androidWidth;

    @JsonField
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
                || ValidationUtils.anyInvalid(categories) ? null : this;
    }
}
