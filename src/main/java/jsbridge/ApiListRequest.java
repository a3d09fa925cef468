package jsbridge;

import java.util.ArrayList;

import com.netease.nieapp.util.ValidationUtils;

public class ApiListRequest extends BaseRequest implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "callback")
    public String callback;

    @at.a_2
    @at.c_2(a = "apis")
    public ArrayList<String> apis;

    @Override
    public Object validate() {
        return normalize();
    }

    public ApiListRequest normalize() {
        if (!isNotEmpty(callback)) {
            return null;
        }
        apis = ValidationUtils.removeEmptyStrings(apis);
        return this;
    }

}
