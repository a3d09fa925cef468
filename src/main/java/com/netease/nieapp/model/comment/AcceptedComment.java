/*
 * Gson-mapped wrapper around an optional accepted comment reward. validate delegates to sanitize,
 * which keeps the wrapper when the reward is absent or passes its own sanitize, and returns null
 * when that nested check fails.
 */
package com.netease.nieapp.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.BaseModel;

public class AcceptedComment extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("comment_accepted")
    @Expose
    public CommentReward acceptedComment;

    @Override
    public Object validate() {
        return sanitize();
    }

    public AcceptedComment sanitize() {
        // An absent reward is allowed; only a present reward that fails sanitize rejects the whole
        // wrapper.
        if (acceptedComment != null) {
            acceptedComment = acceptedComment.sanitize();
            if (acceptedComment == null) {
                ParamChecker.logError("commentAccepted", "invalid");
                return null;
            }
        }

        return this;
    }

}
