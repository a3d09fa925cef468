/*
 * Holds one page of comments and a total count. check turns a missing array into an empty one and
 * normalizes each comment in place. It rejects the whole list if any single comment or the count
 * is invalid.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class CommentList extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("count")
    public int count;

    @Expose
    @SerializedName("comments")
    public Comment[] comments;

    @Override
    public Object validate() {
        return check();
    }

    public CommentList check() {
        if (comments == null) {
            comments = new Comment[0];
        }

        for (Comment c : comments) {
            // normalize edits the comment in place, so its return value only serves as a pass or
            // fail result here.
            if (c.normalize() == null) {
                return null;
            }
        }

        if (count < 0) {
            return null;
        }

        return this;
    }

}
