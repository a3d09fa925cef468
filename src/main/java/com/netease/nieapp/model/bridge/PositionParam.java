/*
 * Bridge parameter naming a side, left or right; validate delegates to sanitize, which logs the
 * value and returns null for anything else.
 */
package com.netease.nieapp.model.bridge;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;

public class PositionParam implements Validatable {
    @SerializedName("position")
    @Expose
    public String position;

    @Override
    public Object validate() {
        return sanitize();
    }

    // Only "left" and "right" are accepted; anything else yields null.
    public PositionParam sanitize() {
        // The comparison is case-sensitive, so "Left" is rejected; the isEmpty check also keeps
        // the equals calls from running on null.
        if (TextUtils.isEmpty(position) || !position.equals("left") && !position.equals("right")) {
            ParamChecker.logWarning("position", position);
            return null;
        }
        return this;
    }
}
