package qa;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ValidationUtils;

public class Reply extends BaseResponse implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "_id")
    public String id;

    @at.a_2
    @at.c_2(a = "user")
    public NieUser user;

    @at.a_2
    @at.c_2(a = "expert")
    public NieUser expert;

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
