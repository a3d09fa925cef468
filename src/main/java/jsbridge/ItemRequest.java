/*
 * Bridge request carrying a single item id. normalize returns null when the id is null or empty
 * and otherwise returns the same instance unchanged.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;

public class ItemRequest extends BaseRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("id")
    public String id;

    @Override
    public Object validate() {
        return normalize();
    }

    public ItemRequest normalize() {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return this;
    }

}
