/*
 * Bridge payload with a status and a message. validate() returns this only when both are non-empty
 * per StringUtils.isEmpty, and otherwise returns null after one warning naming both values.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class StatusResponse implements ParamChecker.Validatable {

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("msg")
    @Expose
    public String msg;

    @Override
    public Object validate() {
        return normalize();
    }


    public StatusResponse normalize() {
        if (StringUtils.isEmpty(msg) || StringUtils.isEmpty(status)){
            ParamChecker.logWarning("message or status","message: "+msg+", status: "+status);
            return null;
        }
        return this;
    }
}
