/*
 * Page of comments with a total count and an optional accepted reward. normalize, reached through
 * validate, filters the comment array through ParamChecker.validateArray, clamps the total count
 * with a floor of 0, and replaces an invalid accepted reward with null. It always returns the list
 * itself.
 */
package com.netease.nieapp.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.BaseModel;

public class CommentList extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("comments")
    @Expose
    public Comment[] comments;
    @SerializedName("count")
    @Expose
    public int totalCount;
    @SerializedName("comment_accepted")
    @Expose
    public CommentReward acceptedComment;

    @Override
    public Object validate() {
        return normalize();
    }

    public CommentList normalize() {
        comments = ParamChecker.validateArray(comments, Comment.class);
        totalCount = ParamChecker.clamp(totalCount, 0, null, 0, "count");
        acceptedComment = ParamChecker.validateOrNull(acceptedComment, "commentAccepted");
        return this;
    }
}
