package com.netease.nieapp.model.discovery;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ValidationUtils;

import json.JsonField;
import json.SerializedName;

public class CountedItem extends BaseResponse implements ValidationUtils.Validatable {

    @JsonField
    @SerializedName(value = "_id")
    public String recordId;
    @JsonField
    @SerializedName(value = "view_count")
    public int viewCount;

    @Override
    public Object validate() {
        return normalize();
    }

    public CountedItem normalize() {
        if (TextUtils.isEmpty(recordId) || viewCount <= 0)
            return null;
        return this;
    }

}
