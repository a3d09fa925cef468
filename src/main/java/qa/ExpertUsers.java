/*
 * Q&A response with a total user count and a sample of users. normalize clamps a negative count to
 * zero and turns a missing array into an empty one. It rejects the whole response if any listed
 * user fails ParamChecker.isInvalid.
 */
package qa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ParamChecker;

public class ExpertUsers extends BaseResponse implements ParamChecker.Validatable {

    /**
     * Independent of users.length; normalize does not tie the two together.
     */
    @Expose
    @SerializedName("users_count")
    public int usersCount;

    @Expose
    @SerializedName("some_users")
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
            if (ParamChecker.isInvalid(user)) {
                return null;
            }
        }
        return this;
    }

}
