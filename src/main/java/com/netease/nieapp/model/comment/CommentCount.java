/*
 * Wraps a comment count parsed from JSON. validate delegates to sanitize, which logs a negative
 * count and returns null so the whole object is dropped, and otherwise returns it unchanged.
 */
package com.netease.nieapp.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.BaseModel;

public class CommentCount extends BaseModel implements ParamChecker.Validatable {
    @SerializedName("count")
    @Expose
    public int count;

    @Override
    public Object validate() {
        return sanitize();
    }

    public CommentCount sanitize() {
        if (count < 0) {
            ParamChecker.logError("commentCount", "" + count);
            return null;
        }

        return this;
    }

}
