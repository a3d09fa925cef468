/*
 * Outer wrapper for a notification. normalize creates an empty NotifyContent when body is absent
 * and then normalizes it, which fills every nested default in one call; validate does the same.
 */
package notify;

import android.support.annotation.NonNull;

import com.netease.nieapp.util.ParamChecker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotifyEnvelope implements ParamChecker.Validatable {

    @SerializedName(value = "body")
    @Expose
    public NotifyContent body;

    @NonNull
    public NotifyEnvelope normalize() {
        if (null == body) {
            body = new NotifyContent();
        }
        body = body.normalize();
        return this;
    }

    @Override
    @NonNull
    public Object validate() {
        return normalize();
    }
}
