package jsbridge;

import android.text.TextUtils;

import com.netease.nieapp.util.ValidationUtils;

public class BookmarkRequest extends BaseRequest implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "id")
    public String id;

    @at.a_2
    @at.c_2(a = "type")
    public String type;

    @at.a_2
    @at.c_2(a = "have_bookmarked")
    public boolean haveBookmarked;

    @Override
    public Object validate() {
        return normalize();
    }

    public BookmarkRequest normalize() {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
            return null;
        }
        return this;
    }

}
