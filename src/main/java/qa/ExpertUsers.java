package qa;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ValidationUtils;

public class ExpertUsers extends BaseResponse implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "users_count")
    public int usersCount;

    @at.a_2
    @at.c_2(a = "some_users")
    public NieUser[] users;

    @Override
    public Object validate() {
        return normalize();
    }

    public ExpertUsers normalize() {
        if (usersCount < 0) {
            usersCount = 0;
        }
        if (users == null) {
            users = new NieUser[0];
        }
        for (NieUser user : users) {
            if (ValidationUtils.isInvalid(user)) {
                return null;
            }
        }
        return this;
    }

}
