/*
 * Holds a server response that carries a password. checkValid returns null when the password is
 * null or empty and otherwise returns this, and validate exposes that result through
 * ParamChecker.Validatable.
 */
package com.netease.nieapp.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

public class PasswordInfo extends BaseResponse implements ParamChecker.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @Expose
    @SerializedName("password")
    public String password;

    public PasswordInfo checkValid() {
        return TextUtils.isEmpty(password) ? null : this;
    }
}
