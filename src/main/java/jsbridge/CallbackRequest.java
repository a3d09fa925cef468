/*
 * Bridge request holding only a callback name. validate and normalize return null when the
 * callback is null or empty, and otherwise return the same instance; IdentifierCallback builds on
 * this check.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class CallbackRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("callback")
    public String callback;

    @Override
    public Object validate() {
        return normalize();
    }

    public CallbackRequest normalize() {
        if (callback == null || callback.equals("")) {
            return null;
        }
        return this;
    }

}
