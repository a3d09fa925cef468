/*
 * Bridge request carrying a callback name and a cancel callback name. Validation returns the same
 * object only when both pass ParamChecker.isNotEmpty, and null otherwise.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class CallbackRequest implements ParamChecker.Validatable {

    @SerializedName("callback")
    @Expose
    public String callback;

    @SerializedName("cancel_callback")
    @Expose
    public String cancelCallback;

    @Override
    public Object validate() {
        return normalize();
    }


    /**
     * cancelCallback is checked first, so when both are invalid only its warning is logged. Either
     * failure returns null.
     */
    public CallbackRequest normalize() {
        if(!ParamChecker.isNotEmpty(cancelCallback)){
            ParamChecker.logWarning("cancelCallback","invalid");
            return null;
        }else if(!ParamChecker.isNotEmpty(callback)){
            ParamChecker.logWarning("callback","invalid");
            return null;
        }
        return this;
    }
}
