package com.netease.nieapp.model.leaderboard;

import android.text.TextUtils;

import at.Expose;

import com.netease.nieapp.util.DataValidator;

public class RankCellText implements DataValidator.Validatable {
    @Expose
    @at.SerializedName(a = "text")
    public String text;

    @Expose
    @at.SerializedName(a = "class")
    public String className;

    /**
     * Only the class name is required. A missing text becomes an empty string, so an empty cell is
     * valid.
     */
    public RankCellText sanitize() {
        if (TextUtils.isEmpty(className)) return null;
        if (text == null) text = "";
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
