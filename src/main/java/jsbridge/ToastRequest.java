/*
 * Toast parameters from the page; validate returns null when ParamChecker.hasEmpty reports the
 * message empty, and otherwise returns the request itself.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class ToastRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("message")
    public String message;

    @Override
    public Object validate() {
        return ParamChecker.hasEmpty(message) ? null : this;
    }

}
