/*
 * One labelled option read from JSON, holding display text and the value that identifies it;
 * validation returns the option only when both strings are non-empty, and null otherwise.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;


public class ChoiceOption implements ParamChecker.Validatable {
    @Expose
    @SerializedName(value = "display")
    public String display;
    @Expose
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
