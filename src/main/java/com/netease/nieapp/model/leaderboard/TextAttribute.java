/*
 * A piece of text paired with a style class name. Validation requires a non-empty class and
 * replaces a null text with an empty string, so text is never null afterwards.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;


public class TextAttribute implements ParamChecker.Validatable {
    @Expose
    @SerializedName(value = "text")
    public String text;
    @Expose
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
