/*
 * Tree node for a selectable option, with a label, an optional value and optional child options.
 * normalize requires a non-empty label and at least one of value or children; it does not validate
 * the children.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;


public class NestedChoice implements ParamChecker.Validatable {
    @Expose
    @SerializedName(value = "display")
    public String display;
    @Expose
    @SerializedName(value = "value")
    public String value;
    @Expose
    @SerializedName(value = "choices")
    public ArrayList<NestedChoice> choices;

    @Override
    public Object validate() {
        return normalize();
    }

    public NestedChoice normalize() {
        // A node that has children but a null value, such as a group heading, passes.
        if (
                TextUtils.isEmpty(display)
                        || (value == null && choices == null)
                ) {
            return null;
        }
        return this;
    }
}
