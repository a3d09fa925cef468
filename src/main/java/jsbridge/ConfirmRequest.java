package jsbridge;

import com.netease.nieapp.util.ValidationUtils;

public class ConfirmRequest extends BaseRequest implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "callback")
    public String callback;

    @at.a_2
    @at.c_2(a = "cancel_callback")
    public String cancelCallback;

    @Override
    public Object validate() {
        return normalize();
    }

    public ConfirmRequest normalize() {
        if (!isNotEmpty(cancelCallback)) {
            return null;
        }
        if (!isNotEmpty(callback)) {
            return null;
        }
        return this;
    }

}
