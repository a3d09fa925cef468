/*
 * Holds one expert post as read from JSON and checks it in sanitize, which validate simply
 * returns. The post is rejected with null when id is empty or either user is judged invalid by
 * ParamChecker, and only after those checks pass are fields rewritten, so a rejected object is
 * left unchanged. An accepted post gets its share data, content, images, tag, time and comment
 * count put into usable form, and the same instance is returned.
 */
package com.netease.nieapp.model.expert;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

import java.util.ArrayList;

public class ExpertPost extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("_id") @Expose
    public String id;
    @SerializedName("user") @Expose
    public BasicUser user;
    @SerializedName("expert") @Expose
    public BasicUser expert;
    @SerializedName("expert_tag") @Expose
    public String expertTag;
    @SerializedName("time") @Expose
    public long time;
    @SerializedName("content") @Expose
    public String content;
    @SerializedName("images") @Expose
    public ArrayList<String> images;
    @SerializedName("comment_count") @Expose
    public int commentCount;
    @SerializedName("featured") @Expose
    public boolean featured;
    @SerializedName("share_data") @Expose
    public ShareData shareData;

    public ExpertPost sanitize() {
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
        // Share data is optional; when present it is replaced by its normalized form rather than
        // causing rejection.
        if (shareData != null) {
            shareData = shareData.normalizeShareData();
        }
        content = ParamChecker.nullToEmpty(content, "content");
        if(images == null){
            images = new ArrayList<String>();
        }
        expertTag = ParamChecker.defaultIfEmpty(expertTag, "大神", "expertTag");
        // Negative times and counts are repaired, not rejected: a time of -5 is logged as an error
        // and becomes 0.
        if (time < 0) {
            ParamChecker.logError("time", "" + time);
            time = 0;
        }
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
