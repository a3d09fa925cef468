/*
 * Describes a reward given to a comment: tip text, the comment and a reward type. sanitize, used
 * by validate, rejects the reward when a present comment fails checkValid, turns an empty tip into
 * an empty string, and limits rewardType to four allowed values through ParamChecker.checkAllowed,
 * passing null as the fallback.
 */
package com.netease.nieapp.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class CommentReward implements ParamChecker.Validatable {

    @SerializedName("tip")
    @Expose
    public String tip;
    @SerializedName("comment")
    @Expose
    public Comment comment;
    @SerializedName("reward_type")
    @Expose
    public String rewardType;

    public CommentReward sanitize() {
        // A reward without any comment is kept; only a comment that is present and fails
        // checkValid rejects it.
        if (comment != null && (comment = comment.checkValid()) == null) {
            ParamChecker.logError("comment", "invalid");
            return null;
        }

        if (StringUtils.isEmpty(tip)) {
            ParamChecker.logWarning("tip", tip);
            tip = "";
        }

        String[] allowedRewardType = {"timeout", "auto", com.netease.nieapp.model.thread.Thread.defaultId, "user"};
        rewardType = ParamChecker.checkAllowed(rewardType, null, "rewardType", allowedRewardType);

        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
