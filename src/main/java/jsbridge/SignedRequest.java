/*
 * Parameters for a signed call made from the page, read from JSON. validate returns null when app
 * id, secret, method, path or callback fails isNotEmpty. Otherwise it returns this object, with a
 * missing query or body set to an empty string.
 */
package jsbridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class SignedRequest extends BaseRequest implements ParamChecker.Validatable {

    @Expose
    @SerializedName("app_id")
    public String appId;

    @Expose
    @SerializedName("secret")
    public String secret;

    @Expose
    @SerializedName("method")
    public String method;

    @Expose
    @SerializedName("path")
    public String path;

    @Expose
    @SerializedName("query")
    public String query;

    @Expose
    @SerializedName("body")
    public String body;

    @Expose
    @SerializedName("callback")
    public String callback;

    @Override
    public Object validate() {
        return normalize();
    }

    public SignedRequest normalize() {
        if (!isNotEmpty(appId) || !isNotEmpty(secret) || !isNotEmpty(method) || !isNotEmpty(path)
                || !isNotEmpty(callback)) {
            return null;
        }
        // Only null is replaced; an empty query or body is kept as it is.
        if (query == null) {
            query = "";
        }
        if (body == null) {
            body = "";
        }
        return this;
    }

}
