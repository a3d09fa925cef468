/*
 * Wraps a comment count from the "count" JSON key. Validation accepts it only when the count is
 * zero or more and returns null otherwise.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class CommentCountResult extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("count")
    public int count;

    @Override
    public Object validate() {
        return check();
    }

    public CommentCountResult check() {
        if (count < 0) {
            return null;
        }

        return this;
    }

}
