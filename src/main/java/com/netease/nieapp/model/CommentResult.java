/*
 * Carries one comment together with a comment count. check accepts it only if the comment is
 * present, passes Comment.normalize, and the count is not negative; any failure yields null.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class CommentResult extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("comment")
    public Comment comment;

    @Expose
    @SerializedName("comment_count")
    public int commentCount;

    @Override
    public Object validate() {
        return check();
    }

    public CommentResult check() {
        if (comment == null) {
            return null;
        }

        if (comment.normalize() == null) {
            return null;
        }

        if (commentCount < 0) {
            return null;
        }

        return this;
    }

}
