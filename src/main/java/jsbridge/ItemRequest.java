package jsbridge;

import android.text.TextUtils;

import com.netease.nieapp.util.ValidationUtils;

public class ItemRequest extends BaseRequest implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "id")
    public String id;

    @Override
    public Object validate() {
        return normalize();
    }

    public ItemRequest normalize() {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return this;
    }

}
