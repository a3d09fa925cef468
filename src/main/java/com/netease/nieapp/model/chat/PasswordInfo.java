package com.netease.nieapp.model.chat;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ValidationUtils;

public class PasswordInfo extends BaseResponse implements ValidationUtils.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @at.a_2
    @at.c_2(a = "password")
    public String password;

    public PasswordInfo checkValid() {
        return TextUtils.isEmpty(password) ? null : this;
    }
}
