package notify;

import annotation.NonNull;

import com.netease.nieapp.util.ValidationUtils;

import json.JsonField;
import json.SerializedName;

public class NotifyOptions implements ValidationUtils.Validatable {

    @SerializedName(value = "sound")
    @JsonField
    public Boolean sound;

    @SerializedName(value = "vibrate")
    @JsonField
    public Boolean vibrate;

    @SerializedName(value = "LED")
    @JsonField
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
