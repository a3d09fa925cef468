/*
 * Gson-mapped bridge request holding a callback name and a list of API names. validate delegates
 * to normalize, which rejects a missing callback and cleans the list through
 * ParamChecker.filterNonEmpty.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import com.netease.nieapp.util.ParamChecker;

public class ApiListRequest extends BaseRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("callback")
    public String callback;

    @Expose
    @SerializedName("apis")
    public ArrayList<String> apis;

    @Override
    public Object validate() {
        return normalize();
    }

    public ApiListRequest normalize() {
        if (!isNotEmpty(callback)) {
            return null;
        }
        // The filtered list replaces the field, so later readers see the result of filterNonEmpty,
        // not the raw deserialized list.
        apis = ParamChecker.filterNonEmpty(apis);
        return this;
    }

}
