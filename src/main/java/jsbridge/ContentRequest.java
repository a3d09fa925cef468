/*
 * Bridge request carrying content text and an optional callback. normalize returns null when
 * ParamChecker.hasEmpty flags the content.
 */
package jsbridge;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class ContentRequest extends BaseRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("content")
    public String content;

    /**
     * normalize never inspects this field, so a null or empty callback still passes; consumers
     * must handle its absence.
     */
    @Nullable
    @Expose
    @SerializedName("callback")
    public String callback;

    @Nullable
    @Override
    public Object validate() {
        return normalize();
    }

    @Nullable
    public ContentRequest normalize() {
        if (ParamChecker.hasEmpty(content)) {
            return null;
        }
        return this;
    }

}
