/*
 * Q&A response model for an answer with author, expert, time, content, comment count, flags and
 * optional share data. normalize rejects it when the id is empty or either user fails
 * ParamChecker.isInvalid. It then normalizes share data, fills content and expert tag through
 * ParamChecker defaults, and clamps negative numbers to zero. Question.fromAnswer copies its
 * shared fields.
 */
package qa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ParamChecker;

import text.codec.StringDecoder;

public class Answer extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("expert")
    public NieUser expert;

    @Expose
    @SerializedName("user")
    public NieUser user;

    @Expose
    @SerializedName("time")
    public long time;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("comment_count")
    public int commentCount;

    @Expose
    @SerializedName("featured")
    public boolean featured;

    @Expose
    @SerializedName("expert_tag")
    public String expertTag;

    @Expose
    @SerializedName("share_data")
    @Nullable
    public ShareData shareData;

    @Override
    public Object validate() {
        return normalize();
    }

    public Answer normalize() {
        if (TextUtils.isEmpty(id) || ParamChecker.isInvalid(user) || ParamChecker.isInvalid(expert)) {
            return null;
        }
        if (shareData != null) {
            // The normalized result replaces the field.
            shareData = shareData.normalizeShareData();
        }
        content = ParamChecker.nullToEmpty(content, "content");
        // The fallback tag is a decoded string. Each helper call also passes the field's name as a
        // string.
        expertTag = ParamChecker.defaultIfEmpty(expertTag, StringDecoder.decode(""), "expertTag");
        // Negative values are clamped. For example, time -5 becomes 0, while commentCount 3 stays
        // 3.
        if (time < 0) {
            time = 0;
        }
        if (commentCount < 0) {
            commentCount = 0;
        }
        return this;
    }

}
