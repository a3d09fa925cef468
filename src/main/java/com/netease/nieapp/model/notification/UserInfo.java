/*
 * Identifies a user by id, nickname and avatar. validateUser, which validate delegates to, rejects
 * a user with an empty id by logging a warning and returning null.
 */
package com.netease.nieapp.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

/**
 * 用户信息
 */
public class UserInfo implements ParamChecker.Validatable {

    @SerializedName("user_id") @Expose
    public String userId;

    @SerializedName("nickname") @Expose
    public String nickname;

    @SerializedName("avatar") @Expose
    public String avatar;

    public UserInfo validateUser() {
        if (StringUtils.isEmpty(userId)) {
            ParamChecker.logWarning("userId", userId);

            return null;
        }

        // Only the id is required; a missing nickname or avatar is repaired rather than rejected.
        nickname = ParamChecker.nullToEmpty(nickname, "nickname");
        avatar = ParamChecker.nullToEmpty(avatar, "avatar");

        return this;
    }

    @Override
    public Object validate() {
        return validateUser();
    }

}
