package com.netease.nieapp.model;

import android.text.TextUtils;

import com.netease.nieapp.util.ValidationUtils;

public class LikeResponse extends BaseResponse implements ValidationUtils.Validatable {
    @at.a_2
    @at.c_2(a = "_id")
    public String id;

    public static final String LIKE_DEVICE_LIMIT_MESSAGE = "like device limit reached";

    @Override
    public Object validate() {
        return sanitize();
    }

    public LikeResponse sanitize() {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return this;
    }
}
