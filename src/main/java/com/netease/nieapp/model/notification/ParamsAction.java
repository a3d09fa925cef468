/*
 * A notification action carrying user parameters, chosen for the "friend-request" type. normalize
 * and validate both run validateParams, which returns this only when params is present and passes
 * UserInfo validation; otherwise it logs a warning and returns null.
 */
package com.netease.nieapp.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

/**
 * 带参动作
 */
public class ParamsAction extends NotificationAction implements ParamChecker.Validatable {

    @SerializedName("params") @Expose
    public UserInfo params;

    @Override
    public NotificationAction normalize() {
        return validateParams();
    }

    public ParamsAction validateParams() {
        if (params == null) {
            ParamChecker.logWarning("params", "null or invalid");

            return null;
        }
        // validateUser also passes the nickname and avatar in params through nullToEmpty as a side
        // effect.
        if (params.validateUser() == null) {
            ParamChecker.logWarning("params", "null or invalid");

            return null;
        }

        return this;
    }

    @Override
    public Object validate() {
        return validateParams();
    }

}
