/*
 * Bridge request carrying a position string. normalize returns null when the string is null or
 * empty, or when it equals neither of two decoded reference strings; otherwise it returns itself.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;

import text.codec.StringDecoder;

public class PositionRequest implements ParamChecker.Validatable {

    public static final String POSITION_LEFT = "left";
    public static final String POSITION_RIGHT = "right";

    @Expose
    @SerializedName("position")
    public String position;

    @Override
    public Object validate() {
        return normalize();
    }

    public PositionRequest normalize() {
        if (TextUtils.isEmpty(position)) {
            return null;
        }
        // Exact, case-sensitive String.equals comparison with no trimming, so surrounding spaces
        // cause rejection.
        if (!position.equals(StringDecoder.decode("")) && !position.equals(StringDecoder.decode(""))) {
            return null;
        }
        return this;
    }

}
