/*
 * Alert switches for a notification, read from JSON, with the LED key mapped to led. normalize
 * turns each missing flag into true, so an absent field means enabled, while an explicit false is
 * kept.
 */
package notify;

import android.support.annotation.NonNull;

import com.netease.nieapp.util.ParamChecker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotifyOptions implements ParamChecker.Validatable {

    @SerializedName(value = "sound")
    @Expose
    public Boolean sound;

    @SerializedName(value = "vibrate")
    @Expose
    public Boolean vibrate;

    @SerializedName(value = "LED")
    @Expose
    public Boolean led;

    @NonNull
    public NotifyOptions normalize() {
        if (null == sound) sound = true;
        if (null == vibrate) vibrate = true;
        if (null == led) led = true;
        return this;
    }

    @Override
    @NonNull
    public Object validate() {
        return normalize();
    }
}
