/*
 * Bridge request naming a game through the JSON key "gameid". normalize rejects a null or empty id
 * and otherwise returns itself, with no further checks or defaults.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;

public class GameRequest extends BaseRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("gameid")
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
