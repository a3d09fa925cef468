package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ValidationUtils;

public class ToastRequest implements ValidationUtils.Validatable {

    @Expose
    @SerializedName("message")
    public String message;

    @Override
    public Object validate() {
        return ValidationUtils.isNullOrEmpty(message) ? null : this;
    }

}
