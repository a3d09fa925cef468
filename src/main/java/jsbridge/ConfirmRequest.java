/*
 * Bridge request with confirm and cancel callback names. normalize accepts it only when both names
 * are non-empty and returns null otherwise.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class ConfirmRequest extends BaseRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("callback")
    public String callback;

    @Expose
    @SerializedName("cancel_callback")
    public String cancelCallback;

    @Override
    public Object validate() {
        return normalize();
    }

    public ConfirmRequest normalize() {
        // The cancel callback is checked first, but either missing name rejects the request, so
        // the order does not change the result.
        if (!isNotEmpty(cancelCallback)) {
            return null;
        }
        if (!isNotEmpty(callback)) {
            return null;
        }
        return this;
    }

}
