/*
 * Carries the sender details, text and image list of a message, filled by Gson and passed around
 * as a Parcelable. validate runs sanitize, which fills gaps in place and always returns the same
 * object, so content is never rejected here. The Parcel constructor must read the seven fields in
 * the order writeToParcel writes them.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ParamChecker.Validatable;

public class MyMessageResponse$Content implements Parcelable, Validatable {
    public static final Creator<MyMessageResponse$Content> CREATOR = new MyMessageResponse$Content$1();
    @Expose
    @SerializedName(value = "nickname")
    public String nickname;
    @Expose
    @SerializedName(value = "avatar")
    public String avatar;
    @Expose
    @SerializedName(value = "user_id")
    public String userId;
    @Expose
    @SerializedName(value = "tag")
    public String tag;
    @Expose
    @SerializedName(value = "event")
    public String event;
    @Expose
    @SerializedName(value = "text")
    public String text;
    @Expose
    @SerializedName(value = "images")
    public String[] images;

    public MyMessageResponse$Content() {
    }

    public Object validate() {
        return sanitize();
    }

    protected MyMessageResponse$Content(Parcel parcel) {
        this.nickname = parcel.readString();
        this.avatar = parcel.readString();
        this.userId = parcel.readString();
        this.tag = parcel.readString();
        this.event = parcel.readString();
        this.text = parcel.readString();
        // Pairs with writeStringArray in writeToParcel, so a null array written there is read back
        // the way Parcel encodes it, before sanitize replaces it.
        this.images = parcel.createStringArray();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.nickname);
        parcel.writeString(this.avatar);
        parcel.writeString(this.userId);
        parcel.writeString(this.tag);
        parcel.writeString(this.event);
        parcel.writeString(this.text);
        parcel.writeStringArray(this.images);
    }

    // Fills missing values with defaults.
    public MyMessageResponse$Content sanitize() {
        // nickname, event and tag become empty strings only when null, so an existing empty string
        // is kept; avatar is instead replaced whenever StringUtils.isEmpty reports it empty.
        if (this.nickname == null) {
            this.nickname = "";
        }
        if (this.event == null) {
            this.event = "";
        }
        if (this.tag == null) {
            this.tag = "";
        }
        if (StringUtils.isEmpty(this.avatar)) {
            // Every empty avatar is swapped for a fixed default image URL, so display code always
            // has something to load.
            this.avatar = "http://static.example/icon/default_avatar.jpg";
        }
        // An empty array rather than null lets callers loop over images without a null check;
        // userId and text are left exactly as received.
        if (this.images == null) {
            this.images = new String[0];
        }
        return this;
    }
}
