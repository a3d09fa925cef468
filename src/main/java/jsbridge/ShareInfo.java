/*
 * Share parameters read from the page's JSON. Validation rejects the request when neither a url
 * nor content is given, and otherwise defaults a missing title to an empty string.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class ShareInfo extends BaseRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("pending_value")
    public String pendingValue;

    @Override
    public Object validate() {
        return normalize();
    }

    public ShareInfo normalize() {
        // Either field alone is enough, so a share with content and no url passes.
        if (!isNotEmpty(url) && !isNotEmpty(content)) {
            return null;
        }
        if (title == null) {
            title = "";
        }
        return this;
    }

}
