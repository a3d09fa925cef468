/*
 * Bridge request naming an item by id and type, plus a bookmarked flag. normalize returns null
 * when id or type is null or empty, and otherwise returns the same instance unchanged.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;

public class BookmarkRequest extends BaseRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("type")
    public String type;

    /**
     * Primitive field, so an absent JSON key leaves it false.
     */
    @Expose
    @SerializedName("have_bookmarked")
    public boolean haveBookmarked;

    @Override
    public Object validate() {
        return normalize();
    }

    public BookmarkRequest normalize() {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
            return null;
        }
        return this;
    }

}
