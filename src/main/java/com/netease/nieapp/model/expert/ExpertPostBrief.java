/*
 * Holds a reduced expert post without images, tag or share data, and sanitize, which validate
 * returns, applies the same checks as the full post. An empty id or an invalid user or expert
 * yields null before any field is touched; otherwise a negative time or comment count is logged
 * and clamped to 0, content goes through nullToEmpty, and the same object comes back.
 */
package com.netease.nieapp.model.expert;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class ExpertPostBrief extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("_id") @Expose
    public String id;
    @SerializedName("user") @Expose
    public BasicUser user;
    @SerializedName("expert") @Expose
    public BasicUser expert;
    @SerializedName("time") @Expose
    public long time;
    @SerializedName("content") @Expose
    public String content;
    @SerializedName("comment_count") @Expose
    public int commentCount;
    @SerializedName("featured") @Expose
    public boolean featured;

    public ExpertPostBrief sanitize() {
        if (StringUtils.isEmpty(id)) {
            ParamChecker.logWarning("id", id);
            return null;
        }
        if (ParamChecker.isInvalid(user)) {
            ParamChecker.logWarning("user", "invalid");
            return null;
        }
        if (ParamChecker.isInvalid(expert)) {
            ParamChecker.logWarning("expert", "invalid");
            return null;
        }
        if (time < 0) {
            ParamChecker.logError("time", "" + time);
            time = 0;
        }
        content = ParamChecker.nullToEmpty(content, "content");
        // A comment count of -2 is logged and stored as 0, so later code can rely on a count of
        // zero or more.
        if(commentCount < 0) {
            ParamChecker.logError("commentCount", "" + commentCount);
            commentCount = 0;
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
