package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.util.ParamChecker;

/**
 * One friend request: who sent it, the greeting, and its status ("friend" once accepted).
 */
public class BatchRequestItem implements ParamChecker.Validatable<BatchRequestItem> {

    @SerializedName("user")
    @Expose
    public BasicUser user;

    @SerializedName("greeting")
    @Expose
    public String greeting;

    @SerializedName("status")
    @Expose
    public String status;

    /**
     * A request without a sender is dropped; a missing greeting becomes "".
     */
    @Override
    public BatchRequestItem validate() {
        if (user == null || user.validate() == null) {
            return null;
        }
        greeting = ParamChecker.nullToEmpty(greeting, "greeting");
        return this;
    }
}
