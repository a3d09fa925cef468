/*
 * Bridge parameter naming an APK URL to download; validate delegates to sanitize, which logs a
 * warning and returns null when the URL is empty, and otherwise returns this object.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;

public class ApkDownloadParam implements Validatable {
    @SerializedName("apk_url")
    @Expose
    public String apkUrl;

    @Override
    public Object validate() {
        return sanitize();
    }

    public ApkDownloadParam sanitize() {
        if (StringUtils.isEmpty(apkUrl)) {
            ParamChecker.logWarning("apkUrl", apkUrl);
            return null;
        }
        return this;
    }
}
