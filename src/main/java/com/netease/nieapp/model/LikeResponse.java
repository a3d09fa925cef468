/*
 * Like response whose validity depends on the "_id" value that Gson reads. validate hands off to
 * sanitize, which rejects the whole response by returning null when the id is missing.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;

public class LikeResponse extends BaseResponse implements ParamChecker.Validatable {
    @Expose
    @SerializedName("_id")
    public String id;

    public static final String LIKE_DEVICE_LIMIT_MESSAGE = "like device limit reached";

    @Override
    public Object validate() {
        return sanitize();
    }

    public LikeResponse sanitize() {
        // TextUtils.isEmpty catches both a null id and an empty one.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return this;
    }
}
