/*
 * Models a comment on a user's home page, optionally linked to the comment it replies to and to
 * its author. checkValid requires non-empty content, plus a parent and user that
 * ParamChecker.isInvalid does not reject whenever they are present.
 */
package com.netease.nieapp.model.userhomepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import android.support.annotation.Nullable;

import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ParamChecker;

@SuppressWarnings("NullableProblems")
public class HomeComment implements ParamChecker.Validatable {

    @Expose
    @SerializedName("parent")
    @Nullable
    public HomeComment parent;

    @Expose
    @SerializedName("user")
    @Nullable
    public NieUser user;

    @Expose
    @SerializedName("content")
    public String content;

    @Override
    public Object validate() {
        return checkValid();
    }

    public HomeComment checkValid() {
        // parent and user are optional: a null one is skipped, so only one that is present but
        // rejected makes the comment fail.
        if (parent != null && ParamChecker.isInvalid(parent)) return null;
        if (user != null && ParamChecker.isInvalid(user)) return null;
        if (TextUtils.isEmpty(content)) return null;
        return this;
    }
}
