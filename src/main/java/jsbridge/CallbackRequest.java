package jsbridge;

import com.netease.nieapp.util.ValidationUtils;

public class CallbackRequest implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "callback")
    public String callback;

    @Override
    public Object validate() {
        return normalize();
    }

    public CallbackRequest normalize() {
        if (callback == null || callback.equals("")) {
            return null;
        }
        return this;
    }

}
