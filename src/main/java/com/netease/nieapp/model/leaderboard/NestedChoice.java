package com.netease.nieapp.model.leaderboard;

import android.text.TextUtils;

import com.netease.nieapp.util.ValidationUtils;

import java.util.ArrayList;

import json.JsonField;
import json.SerializedName;

public class NestedChoice implements ValidationUtils.Validatable {
    @JsonField
    @SerializedName(value = "display")
    public String display;
    @JsonField
    @SerializedName(value = "value")
    public String value;
    @JsonField
    @SerializedName(value = "choices")
    public ArrayList<NestedChoice> choices;

    @Override
    public Object validate() {
        return normalize();
    }

    public NestedChoice normalize() {
        if (
                TextUtils.isEmpty(display)
                        || (value == null && choices == null)
                ) {
            return null;
        }
        return this;
    }
}
