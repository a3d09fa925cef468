/*
 * Bridge request for a jump, with an optional callback and a Jumper entry. normalize never
 * rejects: it turns an empty callback into null and a missing entry into Jumper.createEmpty(). A
 * present entry is replaced by its normalized form.
 */
package jsbridge;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class JumpRequest extends BaseRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("callback")
    public String callback;

    @Expose
    @SerializedName("entry")
    public Jumper entry;


    @NonNull
    @Override
    public Object validate() {
        return normalize();
    }

    @NonNull
    public JumpRequest normalize() {
        if ("".equals(callback)) {
            callback = null;
        }
        if (entry == null) {
            entry = Jumper.createEmpty();
        } else {
            // Whatever Jumper.normalize returns is stored as the entry.
            entry = entry.normalize();
        }
        return this;
    }

}
