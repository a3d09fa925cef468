/*
 * Reply telling whether the current user has liked a target; validate accepts every reply, and a
 * missing liked field leaves the boolean false.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

/**
 * Whether the current user has liked a target.
 */
public class LikeStatus extends BaseModel implements ParamChecker.Validatable<LikeStatus> {

    @SerializedName("liked")
    @Expose
    public boolean liked;

    @Override
    public LikeStatus validate() {
        return this;
    }
}
