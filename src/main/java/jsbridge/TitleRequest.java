/*
 * Title-change parameters from the page; an absent title rejects the request, while an empty one
 * is accepted.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class TitleRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("title")
    public String title;

    @Override
    public Object validate() {
        return title == null ? null : this;
    }

}
