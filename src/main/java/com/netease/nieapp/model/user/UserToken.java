package com.netease.nieapp.model.user;

import com.netease.nieapp.model.BaseResponse;

public class UserToken extends BaseResponse {
    @at.a_2
    @at.c_2(a = "token")
    public String token;
}
