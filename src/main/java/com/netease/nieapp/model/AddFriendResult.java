package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

/**
 * Reply to a friend request or its acceptance: whether the two users are friends now.
 */
public class AddFriendResult extends BaseModel implements ParamChecker.Validatable {
    @Expose
    @SerializedName("became_friend")
    public boolean becameFriend;

    @Override
    public Object validate() {
        return this;
    }
}
