package qa;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ValidationUtils;

import text.codec.StringDecoder;

public class Answer extends BaseResponse implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "_id")
    public String id;

    @at.a_2
    @at.c_2(a = "expert")
    public NieUser expert;

    @at.a_2
    @at.c_2(a = "user")
    public NieUser user;

    @at.a_2
    @at.c_2(a = "time")
    public long time;

    @at.a_2
    @at.c_2(a = "content")
    public String content;

    @at.a_2
    @at.c_2(a = "comment_count")
    public int commentCount;

    @at.a_2
    @at.c_2(a = "featured")
    public boolean featured;

    @at.a_2
    @at.c_2(a = "expert_tag")
    public String expertTag;

    @at.a_2
    @at.c_2(a = "share_data")
    @c.z_2
    public ShareData shareData;

    @Override
    public Object validate() {
        return normalize();
    }

    public Answer normalize() {
        if (TextUtils.isEmpty(id) || ValidationUtils.isInvalid(user) || ValidationUtils.isInvalid(expert)) {
            return null;
        }
        if (shareData != null) {
            shareData = shareData.sanitize();
        }
        content = ValidationUtils.orEmpty(content);
        expertTag = ValidationUtils.defaultIfNull(expertTag, StringDecoder.decode(""));
        if (time < 0) {
            time = 0;
        }
        if (commentCount < 0) {
            commentCount = 0;
        }
        return this;
    }

}
