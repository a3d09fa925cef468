/*
 * Holds a user's home page details from a response and converts between them and the smaller user
 * models. checkValid rejects missing core fields or an unexpected gender, fills defaults for
 * gender and desc, and checks privacy only when it is present. toNieUser and fromLoginUser copy
 * just the id, avatar and nickname, leaving every other field at its default.
 */
package com.netease.nieapp.model.userhomepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.support.annotation.Nullable;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ParamChecker;

@SuppressWarnings("NullableProblems")
public class UserDetail extends BaseResponse implements ParamChecker.Validatable {
    public static final String MALE_GENDER = "male";
    public static final String FEMALE_GENDER = "female";

    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("avatar")
    public String avatar;

    @Expose
    @SerializedName("nickname")
    public String nickname;

    @Expose
    @SerializedName("gender")
    public String gender;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("avatar_decoration")
    @Nullable
    public String avatarDecoration;

    @Expose
    @SerializedName("background")
    @Nullable
    public String background;

    @Expose
    @SerializedName("privacy")
    @Nullable
    public AccessSetting privacy;

    @Override
    public Object validate() {
        return checkValid();
    }

    public UserDetail checkValid() {
        // Checked before any default is written, so a detail that fails here keeps its gender and
        // desc untouched.
        if (ParamChecker.hasEmpty(id, avatar, nickname)) return null;
        // Turning null into "" first keeps the equals calls below from throwing when the gender is
        // missing.
        if (gender == null) gender = "";
        // An empty gender is accepted as "not set".
        if (!(gender.equals(text.codec.StringDecoder.decode("")) ||
              gender.equals(text.codec.StringDecoder.decode("")) ||
              gender.equals(""))) {
            // Any other gender string fails the whole detail, even when the id and names are fine.
            return null;
        }
        // desc is filled only after the gender has passed, so a detail rejected for its gender
        // keeps a null desc.
        if (desc == null) desc = "";
        if (privacy != null) {
            if (ParamChecker.isInvalid(privacy)) return null;
        }
        return this;
    }

    /**
     * The resulting NieUser is not checked here, so a null nickname or avatar stays null until its
     * own checkValid runs.
     */
    public NieUser toNieUser() {
        NieUser user = new NieUser();
        user.avatar = avatar;
        user.nickname = nickname;
        user.userId = id;
        return user;
    }

    /**
     * Returns null for a null login user. Otherwise the result has no gender, desc or privacy
     * until checkValid fills in gender and desc.
     */
    public static UserDetail fromLoginUser(LoginUser loginUser) {
        if (loginUser == null) return null;
        UserDetail detail = new UserDetail();
        detail.avatar = loginUser.avatar;
        detail.id = loginUser.userId;
        detail.nickname = loginUser.nickname;
        return detail;
    }
}
