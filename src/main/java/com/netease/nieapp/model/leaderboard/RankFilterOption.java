package com.netease.nieapp.model.leaderboard;

import android.text.TextUtils;

import at.Expose;

import com.netease.nieapp.util.DataValidator;

public class RankFilterOption implements DataValidator.Validatable {
    @Expose
    @at.SerializedName(a = "display")
    public String display;

    @Expose
    @at.SerializedName(a = "value")
    public String value;

    /**
     * Both display and value must be non-empty. These options fill RankListPage.categories, where
     * value is matched against the current category.
     */
    public RankFilterOption sanitize() {
        if (TextUtils.isEmpty(display) || TextUtils.isEmpty(value)) {
            return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

}
