/*
 * Bridge parameter that carries only a callback name; validate delegates to sanitize, which logs
 * the value and returns null when the callback is empty, and otherwise returns this object
 * unchanged.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;

public class CallbackParam implements Validatable {
    @SerializedName("callback")
    @Expose
    public String callback;

    @Override
    public Object validate() {
        return sanitize();
    }

    public CallbackParam sanitize() {
        if (StringUtils.isEmpty(callback)) {
            ParamChecker.logWarning("callback", callback);
            return null;
        }
        return this;
    }
}
