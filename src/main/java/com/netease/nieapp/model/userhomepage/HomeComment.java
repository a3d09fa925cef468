package com.netease.nieapp.model.userhomepage;

import android.text.TextUtils;

import c.z_2;

import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ValidationUtils;

@SuppressWarnings("NullableProblems")
public class HomeComment implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "parent")
    @z_2
    public HomeComment parent;

    @at.a_2
    @at.c_2(a = "user")
    @z_2
    public NieUser user;

    @at.a_2
    @at.c_2(a = "content")
    public String content;

    @Override
    public Object validate() {
        return checkValid();
    }

    public HomeComment checkValid() {
        if (parent != null && ValidationUtils.isInvalid(parent)) return null;
        if (user != null && ValidationUtils.isInvalid(user)) return null;
        if (TextUtils.isEmpty(content)) return null;
        return this;
    }
}
