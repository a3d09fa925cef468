/*
 * Holds one expert question with its answer and upload auth, filled either from JSON or by copying
 * an ExpertPost through fromPost. sanitize, which validate returns, rejects an empty id or an
 * invalid user or expert with null before changing anything, then repairs content, images, time
 * and comment count and rechecks the answer. Unlike the other expert models it does not extend
 * BaseModel.
 */
package com.netease.nieapp.model.expert;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.comment.Comment;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

import java.util.ArrayList;

public class ExpertPostDetail implements ParamChecker.Validatable {

    @SerializedName("_id") @Expose
    public String id;
    /**
     * Not annotated for serialization, so it keeps its Java default of 0 unless set in code;
     * fromPost does not set it.
     */
    public int extraCount;
    @SerializedName("user") @Expose
    public BasicUser user;
    @SerializedName("expert") @Expose
    public BasicUser expert;
    @SerializedName("time") @Expose
    public long time;
    @SerializedName("content") @Expose
    public String content;
    @SerializedName("images") @Expose
    public ArrayList<String> images;
    @SerializedName("comment_count") @Expose
    public int commentCount;
    @SerializedName("fp_auth") @Expose
    public ArrayList<FilePickerUploadInfo.Auth> fpAuth;
    @SerializedName("answer") @Expose
    public Comment answer;
    @SerializedName("featured") @Expose
    public boolean featured;
    /**
     * Send state of a question kept on the device while it is pending; the server never sends it.
     */
    public int status;

    // Copies the shared fields of a post; answer and upload auth are left unset.
    public static ExpertPostDetail fromPost(ExpertPost post) {
        ExpertPostDetail detail = new ExpertPostDetail();
        // A null post makes this first field read throw NullPointerException.
        detail.id = post.id;
        detail.user = post.user;
        detail.expert = post.expert;
        detail.time = post.time;
        detail.content = post.content;
        // The list is shared, not copied, so adding to one object's images also changes the
        // other's.
        detail.images = post.images;
        detail.commentCount = post.commentCount;
        detail.featured = post.featured;
        return detail;
    }

    public ExpertPostDetail sanitize() {
        if (StringUtils.isEmpty(id)) {
            // Unlike ExpertPost, the warning logs the word empty rather than the id value itself.
            ParamChecker.logWarning("id", "empty");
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
        content = ParamChecker.nullToEmpty(content, "content");
        if(images == null){
            images = new ArrayList<String>();
        }
        if (time < 0) {
            ParamChecker.logError("time", "" + time);
            time = 0;
        }
        if(commentCount < 0) {
            ParamChecker.logError("commentCount", "" + commentCount);
            commentCount = 0;
        }
        // A missing answer is allowed and left null; a present one is replaced by whatever its
        // checkValid returns.
        if (answer != null) {
            answer = answer.checkValid();
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
