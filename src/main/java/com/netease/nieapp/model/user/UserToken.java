/*
 * Carries the token string from a response, and since nothing checks it, it may be null.
 */
package com.netease.nieapp.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseResponse;

public class UserToken extends BaseResponse {
    @Expose
    @SerializedName("token")
    public String token;
}
