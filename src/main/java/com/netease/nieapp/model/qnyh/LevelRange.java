/*
 * Holds a min and max level read from JSON; normalize repairs an inverted range instead of
 * rejecting it, and validate delegates to it.
 */
package com.netease.nieapp.model.qnyh;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class LevelRange implements ParamChecker.Validatable {

    @Expose
    @SerializedName("min")
    public int min;

    @Expose
    @SerializedName("max")
    public int max;

    public LevelRange normalize() {
        // For example, min 30 and max 10 becomes a range of 30 to 30.
        if (max < min) {
            ParamChecker.logError("max", "" + max);
            max = min;
        }
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
