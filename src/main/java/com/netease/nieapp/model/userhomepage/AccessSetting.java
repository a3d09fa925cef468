package com.netease.nieapp.model.userhomepage;

import com.netease.nieapp.util.ValidationUtils;

public class AccessSetting implements ValidationUtils.Validatable {
    @at.a_2
    @at.c_2(a = "allow_access_roles")
    public boolean allowAccessRoles;

    @Override
    public Object validate() {
        return checkValid();
    }

    public AccessSetting checkValid() {
        return this;
    }
}
