package jsbridge;

import android.text.TextUtils;

import com.netease.nieapp.util.ValidationUtils;

public class GameRequest extends BaseRequest implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "gameid")
    public String gameId;

    @Override
    public Object validate() {
        return normalize();
    }

    public GameRequest normalize() {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        return this;
    }

}
