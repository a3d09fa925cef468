/*
 * Bridge payload with a content string and a callback. Validation returns this only when content
 * is non-empty per StringUtils.isEmpty, and null otherwise.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class ContentValidator implements ParamChecker.Validatable {
    @SerializedName("content")
    @Expose
    public String content;

    @SerializedName("callback")
    @Expose
    public String callback;

    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * callback is not checked and may stay null.
     */
    public ContentValidator normalize() {
        if(StringUtils.isEmpty(content)){
            ParamChecker.logWarning("content",content);
            return null;
        }else {
            return this;
        }
    }
}
