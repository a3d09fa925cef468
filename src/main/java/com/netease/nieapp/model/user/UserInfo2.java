package com.netease.nieapp.model.user;

import c.z_2;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.DataValidator;

public class UserInfo2 extends BaseResponse implements DataValidator.Validatable {

    @z_2
    @Override
    public Object validate() {
        return check();
    }

    @at.a_2 @at.c_2(a = "nickname")
    public String nickname;
    @at.a_2 @at.c_2(a = "avatar")
    public String avatar;
    @at.a_2 @at.c_2(a = "_id")
    public String userId;
    @at.a_2 @at.c_2(a = "inform")
    public boolean inform;

    /**
     * Same rule as NieUser.check: only a null userId rejects, and a null nickname or avatar is
     * overwritten with a default. inform is not checked.
     */
    public @z_2 UserInfo2 check() {
        if (null == nickname) {
            nickname = "无昵称";
        }

        if (null == avatar) {
            avatar = "http://static.example/platform/icon/default_avatar.jpg";
        }

        if (null == userId) {
            return null;
        }

        return this;
    }
}
