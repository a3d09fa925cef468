/*
 * Models a titled link that Gson fills from JSON; normalize, also reached through validate,
 * repairs it in place and always returns the same object.
 */
package com.netease.nieapp.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class LinkItem implements ParamChecker.Validatable {

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("enabled")
    @Expose
    public boolean enabled;

    @Override
    public Object validate() {
        return normalize();
    }

    // Disables the link without a url and falls back to a default title.
    public LinkItem normalize() {
        // A missing url becomes empty, which then forces enabled off even if the JSON set it true.
        url = ParamChecker.defaultIfEmpty(url, "", "url");
        if (StringUtils.isEmpty(url)) {
            enabled = false;
        }

        if (StringUtils.isEmpty(title)) {
            title = "示例积分";
        }

        return this;
    }
}
