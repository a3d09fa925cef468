/*
 * Deserialized JSON record that holds an id and a view count. Validation returns the record itself
 * only when the id is non-empty and the count is positive, and returns null otherwise.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;


public class CountedItem extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName(value = "_id")
    public String recordId;
    @Expose
    @SerializedName(value = "view_count")
    public int viewCount;

    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * A view count of 0 or a missing "_id" both yield null.
     */
    public CountedItem normalize() {
        if (TextUtils.isEmpty(recordId) || viewCount <= 0)
            return null;
        return this;
    }

}
