package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ModelResult;
import com.netease.nieapp.util.ParamChecker;

/**
 * The service tab's offline resource: whether the one-time-password panel shows, and the
 * service entries.
 */
public class ServiceResponse extends BaseResponse implements ParamChecker.Validatable {

    public static class Data {
        @SerializedName("otp_enabled")
        @Expose
        public boolean otpEnabled;

        @SerializedName("service_group")
        @Expose
        public ServiceGroup serviceGroup;
    }

    @SerializedName("data")
    @Expose
    public Data data;

    /**
     * This response when its status is ok and it holds entries, else null.
     */
    public ServiceResponse getResult() {
        return new ModelResult<ServiceResponse>(this).getResult();
    }

    @Override
    public Object validate() {
        if (data == null || data.serviceGroup == null || data.serviceGroup.entries == null) {
            return null;
        }
        return this;
    }
}
