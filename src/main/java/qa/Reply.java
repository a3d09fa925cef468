/*
 * Q&A reply model with the same fields as Question apart from the answer. normalize checks id,
 * user, expert and content in turn, rejecting on the first failure, and clamps negative time and
 * comment count to zero. Question.fromComment turns a Reply into a Question.
 */
package qa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ParamChecker;

public class Reply extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("user")
    public NieUser user;

    @Expose
    @SerializedName("expert")
    public NieUser expert;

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

    @Override
    public Object validate() {
        return normalize();
    }

    public Reply normalize() {
        if (ParamChecker.hasEmpty(id)) {
            return null;
        }
        if (ParamChecker.isInvalid(user)) {
            return null;
        }
        if (ParamChecker.isInvalid(expert)) {
            return null;
        }
        // time is changed before content is checked, so a reply rejected for empty content may
        // still have had its time reset.
        if (time < 0) {
            time = 0;
        }
        // Unlike Question, empty content rejects the reply instead of being defaulted.
        if (ParamChecker.hasEmpty(content)) {
            return null;
        }
        if (commentCount < 0) {
            commentCount = 0;
        }
        return this;
    }

}
