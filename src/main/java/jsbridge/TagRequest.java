package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ValidationUtils;

import text.codec.StringDecoder;

public class TagRequest extends BaseRequest implements ValidationUtils.Validatable {

    public static final String OPTION_FIRST = "" ;
    public static final String OPTION_SECOND = "" ;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("tag")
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
