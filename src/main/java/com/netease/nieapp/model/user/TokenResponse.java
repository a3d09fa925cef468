/*
 * Holds a token from JSON; validate delegates to checkToken, which logs a warning and returns null
 * when the token is null or empty, otherwise returns this object.
 */
package com.netease.nieapp.model.user;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.BaseModel;

public class TokenResponse extends BaseModel implements ParamChecker.Validatable {
    @com.google.gson.annotations.SerializedName("token") @com.google.gson.annotations.Expose public String token;

    public TokenResponse checkToken() {
        if (TextUtils.isEmpty(token)) {
            ParamChecker.logWarning("token", token);
            return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return checkToken();
    }
}
