/*
 * A user's profile reply: nickname, avatar, id and the inform flag. validate runs check, which
 * fills a missing nickname and a missing avatar with fixed defaults and rejects the reply only
 * when the id is missing.
 */
package com.netease.nieapp.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.support.annotation.Nullable;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

public class UserInfoResponse extends BaseResponse implements ParamChecker.Validatable {

    @Nullable
    @Override
    public Object validate() {
        return check();
    }

    @Expose @SerializedName("nickname")
    public String nickname;
    @Expose @SerializedName("avatar")
    public String avatar;
    @Expose @SerializedName("_id")
    public String userId;
    @Expose @SerializedName("inform")
    public boolean inform;

    public @Nullable UserInfoResponse check() {
        if (null == nickname) {
            nickname = "无昵称";
        }

        if (null == avatar) {
            avatar = "http://static.example/platform/icon/default_avatar.jpg";
        }

        // The defaults above are written even when this returns null, so a rejected reply is still
        // changed.
        if (null == userId) {
            return null;
        }

        return this;
    }
}
