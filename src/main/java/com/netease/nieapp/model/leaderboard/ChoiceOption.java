package com.netease.nieapp.model.leaderboard;

import android.text.TextUtils;

import com.netease.nieapp.util.ValidationUtils;

import json.JsonField;
import json.SerializedName;

public class ChoiceOption implements ValidationUtils.Validatable {
    @JsonField
    @SerializedName(value = "display")
    public String display;
    @JsonField
    @SerializedName(value = "value")
    public String value;

    @Override
    public Object validate() {
        return normalize();
    }

    public ChoiceOption normalize() {
        return TextUtils.isEmpty(display) || TextUtils.isEmpty(value) ? null : this;
    }
}
