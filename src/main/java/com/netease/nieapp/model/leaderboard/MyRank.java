package com.netease.nieapp.model.leaderboard;

import android.text.TextUtils;

import annotation.Nullable;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ValidationUtils;

import json.JsonField;
import json.SerializedName;

public class MyRank implements ValidationUtils.Validatable {
    @JsonField
    @SerializedName(value = "order")
    public int order;

    @JsonField
    @SerializedName(value = "icon")
    public String icon;

    @JsonField
    @SerializedName(value = "role_id")
    @Nullable
    public String roleId;

    @JsonField
    @SerializedName(value = "attributes")
    public TextAttribute[][] attributes;

    @JsonField
    @SerializedName(value = "no_rank_text")
    public String noRankText;

    @JsonField
    @SerializedName(value = "entry")
    @Nullable
    public Jumper entry;

    @Override
    public Object validate() {
        return normalize();
    }

    public MyRank normalize() {
        if (icon == null
                && roleId == null
                && attributes == null
                && TextUtils.isEmpty(noRankText)) {
            return null;
        }

        if (TextUtils.isEmpty(noRankText)) {
            if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(roleId)) {
                return null;
            }
        }

        if (entry != null) {
            entry = entry.resolve();
        }

        if(attributes == null) {
            attributes = new TextAttribute[0][];
        }
        for (TextAttribute[] attributes : attributes) {
            if (attributes == null) {
                attributes = new TextAttribute[0];
            }
            for (TextAttribute attribute : attributes) {
                if (ValidationUtils.isInvalid(attribute)) {
                    return null;
                }
            }
        }

        return this;
    }
}
