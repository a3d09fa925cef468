/*
 * Bridge request pairing an id with a tag. normalize rejects it when ParamChecker.hasEmpty flags
 * either value, or when the tag matches neither of two decoded reference strings.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

import text.codec.StringDecoder;

public class TagRequest extends BaseRequest implements ParamChecker.Validatable {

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
        if (ParamChecker.hasEmpty(id) || ParamChecker.hasEmpty(tag)) {
            return null;
        }
        // Case-sensitive equals, so a tag that differs only in case or surrounding spaces is
        // rejected.
        if (!tag.equals(StringDecoder.decode("")) && !tag.equals(StringDecoder.decode(""))) {
            return null;
        }
        return this;
    }

}
