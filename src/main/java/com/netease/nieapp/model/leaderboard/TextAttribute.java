package com.netease.nieapp.model.leaderboard;

import android.text.TextUtils;

import com.netease.nieapp.util.ValidationUtils;

import json.JsonField;
import json.SerializedName;

public class TextAttribute implements ValidationUtils.Validatable {
    @JsonField
    @SerializedName(value = "text")
    public String text;
    @JsonField
    @SerializedName(value = "class")
    public String styleClass;

    @Override
    public Object validate() {
        return normalize();
    }

    public TextAttribute normalize() {
        if (TextUtils.isEmpty(styleClass))
            return null;
        if (text == null)
            text = "";
        return this;
    }
}
