/*
 * A display label paired with a value, used as a leaderboard category or filter option. sanitize
 * rejects the option when either string is null or empty.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;


import com.netease.nieapp.util.ParamChecker;

public class RankFilterOption implements ParamChecker.Validatable {
    @Expose
    @SerializedName("display")
    public String display;

    @Expose
    @SerializedName("value")
    public String value;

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
