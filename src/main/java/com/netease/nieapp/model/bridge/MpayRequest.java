/*
 * Bridge request describing a call to a URL path with a query string and body, plus mpay user id,
 * token and device id, and a callback. normalize() requires a callback and a URL path, and fills
 * the other absent strings with "".
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class MpayRequest implements ParamChecker.Validatable {
    @SerializedName("mpay_user_id")
    @Expose
    public String mpayUserId;

    @SerializedName("mpay_token")
    @Expose
    public String mpayToken;

    @SerializedName("mpay_device_id")
    @Expose
    public String mpayDeviceId;

    @SerializedName("url_path")
    @Expose
    public String urlPath;

    @SerializedName("querystring")
    @Expose
    public String querystring;

    @SerializedName("body")
    @Expose
    public String body;

    @SerializedName("callback")
    @Expose
    public String callback;

    @Override
    public Object validate() {
        return normalize();
    }


    public MpayRequest normalize() {
        // Both required values fail together with one warning naming each, so the log shows which
        // was missing.
        if (!ParamChecker.isNotEmpty(callback) || StringUtils.isEmpty(urlPath)) {
            ParamChecker.logWarning("callback or urlPath", "callback: " + callback + ", urlPath: " + urlPath);
            return null;
        }


        // Only null is replaced below, so a present empty string stays as sent. From here on all
        // five optional strings are non-null, and a request without querystring reaches callers as
        // "".
        if (this.querystring == null) {
            this.querystring = "";
        }

        if (this.body == null) {
            this.body = "";
        }

        if (this.mpayDeviceId == null) {
            this.mpayDeviceId = "";
        }

        if (this.mpayUserId == null) {
            this.mpayUserId = "";
        }

        if (this.mpayToken == null) {
            this.mpayToken = "";
        }

        return this;
    }
}
