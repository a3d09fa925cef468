/*
 * Tagged user read from JSON by Gson and passed between Android components as a Parcelable.
 * sanitize, also reached through validate, rejects users with a null or unrecognized tag or a null
 * id. It fills in default nickname and avatar values and caches the avatar's thumbnail URL. That
 * cache is not parcelled, so getAvatarKey rebuilds it when needed.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import android.support.annotation.Nullable;
import text.codec.StringDecoder;

import com.netease.nieapp.util.ImageUrlUtils;
import com.netease.nieapp.util.ParamChecker;

public class TagUser implements Parcelable, ParamChecker.Validatable {
    @Expose
    @SerializedName("nickname")
    public String nickname;

    @Expose
    @SerializedName("avatar")
    public String avatar;

    @Expose
    @SerializedName("_id")
    public String id;

    /**
     * Thumbnail URL derived from avatar; it has no Gson annotations and is not written to the
     * parcel.
     */
    private String avatarKey;

    @Expose
    @SerializedName("tag")
    public String tag;

    public static final String EMPTY = "";

    @Nullable
    public TagUser sanitize() {
        if (tag == null) {
            return null;
        }
        // Only EMPTY or one of the two decoded values is accepted; any other tag rejects the whole
        // user.
        if (!tag.equals(TagUser.EMPTY)&&!tag.equals(StringDecoder.decode(""))&&!tag.equals(StringDecoder.decode(""))) {
            return null;
        }
        if (this.nickname == null) {
            this.nickname = StringDecoder.decode("");
        }
        if (this.avatar == null) {
            this.avatar = StringDecoder.decode("");
        }

        // This check runs after the defaults, so a user rejected here has already had its nickname
        // and avatar filled in.
        if (this.id == null) {
            return null;
        }
        this.avatarKey = ImageUrlUtils.buildThumbnailUrl(avatar);
        return this;
    }

    @Override
    @Nullable
    public Object validate() {
        return sanitize();
    }

    public String getAvatarKey() {
        // The key is still null before sanitize runs or after reading from a parcel, so it is
        // built from avatar on the first call.
        if (avatarKey == null) {
            avatarKey = ImageUrlUtils.buildThumbnailUrl(avatar);
        }
        return avatarKey;
    }

    public static final String EMPTY_VALUE = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are read back by position, so this order must match the Parcel constructor
        // exactly.
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.id);
        dest.writeString(this.tag);
    }

    public TagUser() {
    }

    protected TagUser(Parcel in) {
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.id = in.readString();
        this.tag = in.readString();
    }

    public static final Parcelable.Creator<TagUser> CREATOR = new Parcelable.Creator<TagUser>() {
        public TagUser createFromParcel(Parcel source) {
            return new TagUser(source);
        }

        public TagUser[] newArray(int size) {
            return new TagUser[size];
        }
    };
}
