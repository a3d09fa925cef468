package jsbridge;

import com.netease.nieapp.util.ValidationUtils;

import text.codec.StringDecoder;

public class TagRequest extends BaseRequest implements ValidationUtils.Validatable {

    public static final String OPTION_FIRST = "" ;
    public static final String OPTION_SECOND = "" ;

    @at.a_2
    @at.c_2(a = "id")
    public String id;

    @at.a_2
    @at.c_2(a = "tag")
    public String tag;

    @Override
    public Object validate() {
        return normalize();
    }

    public TagRequest normalize() {
        if (ValidationUtils.isNullOrEmpty(id) || ValidationUtils.isNullOrEmpty(tag)) {
            return null;
        }
        if (!tag.equals(StringDecoder.decode("")) && !tag.equals(StringDecoder.decode(""))) {
            return null;
        }
        return this;
    }

}
