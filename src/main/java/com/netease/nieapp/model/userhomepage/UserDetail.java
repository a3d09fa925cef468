package com.netease.nieapp.model.userhomepage;

import c.z_2;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ValidationUtils;

@SuppressWarnings("NullableProblems")
public class UserDetail extends BaseResponse implements ValidationUtils.Validatable {
    public static final String MALE_GENDER = "male";
    public static final String FEMALE_GENDER = "female";

    @at.a_2
    @at.c_2(a = "_id")
    public String id;

    @at.a_2
    @at.c_2(a = "avatar")
    public String avatar;

    @at.a_2
    @at.c_2(a = "nickname")
    public String nickname;

    @at.a_2
    @at.c_2(a = "gender")
    public String gender;

    @at.a_2
    @at.c_2(a = "desc")
    public String desc;

    @at.a_2
    @at.c_2(a = "avatar_decoration")
    @z_2
    public String avatarDecoration;

    @at.a_2
    @at.c_2(a = "background")
    @z_2
    public String background;

    @at.a_2
    @at.c_2(a = "privacy")
    @z_2
    public AccessSetting privacy;

    @Override
    public Object validate() {
        return checkValid();
    }

    public UserDetail checkValid() {
        if (ValidationUtils.anyEmpty(id, avatar, nickname)) return null;
        if (gender == null) gender = "";
        // An empty gender is accepted as "not set".
        if (!(gender.equals(text.codec.StringDecoder.decode("")) ||
              gender.equals(text.codec.StringDecoder.decode("")) ||
              gender.equals(""))) {
            return null;
        }
        if (desc == null) desc = "";
        if (privacy != null) {
            if (ValidationUtils.isInvalid(privacy)) return null;
        }
        return this;
    }

    public NieUser toNieUser() {
        NieUser user = new NieUser();
        user.avatar = avatar;
        user.nickname = nickname;
        user.userId = id;
        return user;
    }

    public static UserDetail fromLoginUser(LoginUser loginUser) {
        if (loginUser == null) return null;
        UserDetail detail = new UserDetail();
        detail.avatar = loginUser.avatar;
        detail.id = loginUser.id;
        detail.nickname = loginUser.nickname;
        return detail;
    }
}
