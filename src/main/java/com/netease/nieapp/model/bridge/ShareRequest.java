/*
 * Bridge-side share request that inherits its fields from ShareInfo and adds a callback. It
 * converts to and from ShareData by serializing with JsonHelper and parsing into the other type,
 * so fields move by their JSON names.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.ShareInfo;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ParamChecker;

public class ShareRequest extends ShareInfo implements ParamChecker.Validatable {
    @SerializedName("callback")
    @Expose
    public String callback;

    /**
     * Returns null for null input instead of serializing it.
     */
    public static ShareRequest fromShareData(ShareData data) {
        if (data == null) {
            return null;
        }
        JsonHelper json = new JsonHelper();
        return json.fromJson(json.toJson(data), ShareRequest.class);
    }

    /**
     * allowedPlatforms is assigned directly after the round trip, so it reaches the ShareData
     * regardless of how the JSON mapping treats it.
     */
    public ShareData toShareData() {
        JsonHelper json = new JsonHelper();
        ShareData ret = json.fromJson(json.toJson(this), ShareData.class);
        ret.allowedPlatforms = allowedPlatforms;
        return ret;
    }

    @Override
    public Object validate() {
        return normalizeRequest();
    }


    /**
     * Runs the parent's normalize() first and ignores its return value. It then defaults callback
     * to "" and rejects the request only when icon, title, content and url are all null.
     */
    public ShareRequest normalizeRequest() {
        super.normalize();
        if (callback == null) {
            callback = "";
        }
        if (icon == null && title == null && content == null && url == null) {
            ParamChecker.logWarning("Share", "most fields are null");
            return null;
        }
        return this;
    }

}
