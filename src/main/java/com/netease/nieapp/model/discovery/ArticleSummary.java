/*
 * Minimal article record of id and view count. sanitize, called by validate, discards the record
 * by returning null when the id is empty. Otherwise it keeps the record and resets a negative view
 * count to 0 with a warning.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.model.BaseModel;

public class ArticleSummary extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("_id")
    @Expose
    public String articleId;
    @SerializedName("view_count")
    @Expose
    public int viewCount;

    @Override
    public Object validate() {
        return sanitize();
    }

    public ArticleSummary sanitize() {
        if (StringUtils.isEmpty(articleId)) {
            ParamChecker.logError("id", articleId);
            return null;
        }

        if (viewCount < 0) {
            ParamChecker.logWarning("viewCount", viewCount + "");
            viewCount = 0;
        }
        return this;
    }
}
