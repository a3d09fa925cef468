package jsbridge;

import com.netease.nieapp.util.ValidationUtils;

public class ContentRequest extends BaseRequest implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "content")
    public String content;

    @c.z_2
    @at.a_2
    @at.c_2(a = "callback")
    public String callback;

    @c.z_2
    @Override
    public Object validate() {
        return normalize();
    }

    @c.z_2
    public ContentRequest normalize() {
        if (ValidationUtils.isNullOrEmpty(content)) {
            return null;
        }
        return this;
    }

}
