/*
 * Holds the current user's profile response: id, nickname, avatar and the inform flag. checkValid
 * gives a null nickname or avatar the value from StringDecoder.decode and rejects the profile only
 * when id is null.
 */
package com.netease.nieapp.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.support.annotation.Nullable;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

@SuppressWarnings("NullableProblems")
public class UserProfile extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("nickname")
    public String nickname;

    @Expose
    @SerializedName("avatar")
    public String avatar;

    /**
     * A primitive, so a response without this field reads as false.
     */
    @Expose
    @SerializedName("inform")
    public boolean inform;

    @Override
    @Nullable
    public Object validate() {
        return checkValid();
    }

    @Nullable
    public UserProfile checkValid() {
        if (nickname == null) nickname = text.codec.StringDecoder.decode("");
        if (avatar == null) avatar = text.codec.StringDecoder.decode("");
        // Only null fails here, so an empty id is accepted, unlike the list items that use
        // TextUtils.isEmpty.
        return id == null ? null : this;
    }
}
