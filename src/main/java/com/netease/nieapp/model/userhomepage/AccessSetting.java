/*
 * Holds a privacy flag for a user's home page. checkValid accepts every instance, and a missing
 * flag reads as false because the field is a primitive.
 */
package com.netease.nieapp.model.userhomepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class AccessSetting implements ParamChecker.Validatable {
    @Expose
    @SerializedName("allow_access_roles")
    public boolean allowAccessRoles;

    @Override
    public Object validate() {
        return checkValid();
    }

    public AccessSetting checkValid() {
        return this;
    }
}
