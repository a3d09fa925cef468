package notify;

import annotation.NonNull;

import com.netease.nieapp.util.ValidationUtils;

import json.JsonField;
import json.SerializedName;

public class NotifyEnvelope implements ValidationUtils.Validatable {

    @SerializedName(value = "body")
    @JsonField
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
