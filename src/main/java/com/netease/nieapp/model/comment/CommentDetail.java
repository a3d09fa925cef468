/*
 * Bundles one comment with its reply count and diamond reward totals. sanitize, reached through
 * validate, first validates the nested comment; without a valid comment the whole detail becomes
 * null. Otherwise each count is passed through ParamChecker.clamp with a floor of 0, no upper
 * bound and 0 as the last argument.
 */
package com.netease.nieapp.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.BaseModel;

public class CommentDetail extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("comment")
    @Expose
    public Comment comment;
    @SerializedName("comment_count")
    @Expose
    public int commentCount;
    @SerializedName("rewarded_diamond_count")
    @Expose
    public int rewardedDiamondCount;// 已悬赏钻石总数
    @SerializedName("diamond_count")
    @Expose
    public int diamondCount;// 评论悬赏总数

    public CommentDetail sanitize() {
        comment = ParamChecker.validateOrNull(comment, "comment");
        if (comment != null) {
            // Counts are only normalized once the comment survives, since a null result discards
            // them anyway.
            commentCount = ParamChecker.clamp(commentCount, 0, null, 0, "commentCount");
            rewardedDiamondCount = ParamChecker.clamp(rewardedDiamondCount, 0, null, 0, "rewardedDiamondCount");
            diamondCount = ParamChecker.clamp(diamondCount, 0, null, 0, "diamondCount");
            return this;
        }

        return null;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
