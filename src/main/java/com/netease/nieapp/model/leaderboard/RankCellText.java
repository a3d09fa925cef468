/*
 * One text cell of a leaderboard row with a style class name. sanitize requires a non-empty class
 * name and turns a null text into an empty string, so an empty cell still carries its style.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;


import com.netease.nieapp.util.ParamChecker;

public class RankCellText implements ParamChecker.Validatable {
    @Expose
    @SerializedName("text")
    public String text;

    @Expose
    @SerializedName("class")
    public String className;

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
