/*
 * Validates a video paired with its comments and rejects the whole pair by returning null when the
 * video or any single comment fails its own check. validate() delegates to check() so that
 * ParamChecker can run it through the Validatable interface.
 */
package com.netease.nieapp.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.comment.Comment;
import com.netease.nieapp.util.ParamChecker;

public class CommentedVideo extends BaseModel implements ParamChecker.Validatable {
    @Expose
    @SerializedName("video")
    public Video video;

    @Expose
    @SerializedName("comments")
    public Comment[] comments;

    public CommentedVideo check() {
        // A missing comments array becomes empty, so the loop below runs zero times instead of
        // failing.
        if (comments == null) {
            comments = new Comment[0];
        }
        if (video == null || video.check() == null) {
            ParamChecker.logWarning("video", "invalid");
            return null;
        }
        for (Comment comment : comments) {
            if (comment.checkValid() == null) {
                ParamChecker.logWarning("comment", "invalid");
                return null;
            }
        }
        return this;
    }

    @Override
    public Object validate() {
        return check();
    }
}
