package com.netease.nieapp.model.user;

import c.z_2;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ValidationUtils;

@SuppressWarnings("NullableProblems")
public class UserProfile extends BaseResponse implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "_id")
    public String id;

    @at.a_2
    @at.c_2(a = "nickname")
    public String nickname;

    @at.a_2
    @at.c_2(a = "avatar")
    public String avatar;

    @at.a_2
    @at.c_2(a = "inform")
    public boolean inform;

    @Override
    @z_2
    public Object validate() {
        return checkValid();
    }

    @z_2
    public UserProfile checkValid() {
        if (nickname == null) nickname = text.codec.StringDecoder.decode("");
        if (avatar == null) avatar = text.codec.StringDecoder.decode("");
        return id == null ? null : this;
    }
}
