package qa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ValidationUtils;

public class Reply extends BaseResponse implements ValidationUtils.Validatable {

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
        if (ValidationUtils.isNullOrEmpty(id)) {
            return null;
        }
        if (ValidationUtils.isInvalid(user)) {
            return null;
        }
        if (ValidationUtils.isInvalid(expert)) {
            return null;
        }
        if (time < 0) {
            time = 0;
        }
        if (ValidationUtils.isNullOrEmpty(content)) {
            return null;
        }
        if (commentCount < 0) {
            commentCount = 0;
        }
        return this;
    }

}
