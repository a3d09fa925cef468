/*
 * Holds a sample of users and their total count; sanitize, which validate returns, never rejects
 * the object and returns it after repairing its fields.
 */
package com.netease.nieapp.model.expert;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.util.ParamChecker;

public class ExpertUsers extends BaseModel implements ParamChecker.Validatable {
    @SerializedName("some_users") @Expose
    public BasicUser[] someUsers;
    @SerializedName("users_count") @Expose
    public int usersCount;

    public ExpertUsers sanitize() {
        // A negative total such as -1 is logged and reset to 0.
        if (usersCount < 0) {
            ParamChecker.logError("usersCount", "" + usersCount);
            usersCount = 0;
        }
        someUsers = ParamChecker.validateArray(someUsers, BasicUser.class);
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
