/*
 * Holds a user's nickname, avatar and id as Gson reads them from the serialized names, and carries
 * them between Android components as a Parcelable. checkValid gives a null nickname or avatar the
 * value returned by StringDecoder.decode and accepts the user only when userId is non-null.
 * validate simply hands back the result of checkValid, so a null result means the user was
 * rejected.
 */
package com.netease.nieapp.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import android.support.annotation.Nullable;

import com.netease.nieapp.util.ParamChecker;

public class NieUser implements Parcelable, ParamChecker.Validatable {

    /**
     * Android rebuilds instances through this creator, which hands the parcel to the private
     * constructor.
     */
    public static final Creator<NieUser> CREATOR = new Creator<NieUser>() {
        @Override
        public NieUser createFromParcel(Parcel in) {
            return new NieUser(in);
        }

        @Override
        public NieUser[] newArray(int size) {
            return new NieUser[size];
        }
    };
    @Expose
    @SerializedName("nickname")
    public String nickname;
    @Expose
    @SerializedName("avatar")
    public String avatar;
    @Expose
    @SerializedName("_id")
    public String userId;

    @Override
    @Nullable
    public Object validate() {
        return checkValid();
    }

    // Fills missing optional fields; a user without an id is invalid.
    @Nullable
    public NieUser checkValid() {
        if (nickname == null) nickname = text.codec.StringDecoder.decode("");
        if (avatar == null) avatar = text.codec.StringDecoder.decode("");
        return userId == null ? null : this;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order nickname, avatar, userId must match the read order in the private
        // constructor, or the fields come back swapped.
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(userId);
    }

    public NieUser() {
    }

    private NieUser(Parcel in) {
        nickname = in.readString();
        avatar = in.readString();
        userId = in.readString();
    }
}
