package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class CommentResponse extends BaseResponse implements ParamChecker.Validatable {
    @SerializedName(value = "comment")
    @Expose
    public Comment comment;

    @SerializedName(value = "comment_count")
    @Expose
    public int commentCount;

    @Override
    public Object validate() {
        return checkValid();
    }

    /**
     * Rejected when the comment is missing or invalid, or the count is negative.
     * comment.normalize() may still alter the comment, for example by dropping its parent.
     */
    public CommentResponse checkValid() {
        if (comment == null || comment.normalize() == null || commentCount < 0) {
            return null;
        }
        return this;
    }
}
