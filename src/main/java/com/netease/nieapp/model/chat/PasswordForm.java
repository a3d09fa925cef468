/*
 * Wraps a "password" value from JSON; checkValid returns null for a null or empty password and
 * returns the form itself otherwise, and validate delegates to it.
 */
package com.netease.nieapp.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class PasswordForm extends BaseModel implements ParamChecker.Validatable {
    @SerializedName("password")
    @Expose
    public String password;
    
    public PasswordForm checkValid() {
        if (StringUtils.isEmpty(password)) {
            ParamChecker.logWarning("password", password);
            return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return checkValid();
    }
}
