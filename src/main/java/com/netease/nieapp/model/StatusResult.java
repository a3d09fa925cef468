package com.netease.nieapp.model;

import android.text.TextUtils;

import com.netease.nieapp.util.ValidationUtils;

public class StatusResult extends BaseResponse implements ValidationUtils.Validatable {

    @Override
    public Object validate() {
        return sanitize();
    }

    public StatusResult sanitize() {
        if (TextUtils.isEmpty(status)) {
            return null;
        }

        if (message == null) {
            message = "";
        }

        return this;
    }
}
