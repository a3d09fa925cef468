/*
 * Holds a message's comment settings, parsed from JSON by Gson and passed between Android
 * components as a Parcelable. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, or values land in the wrong fields. validate returns the instance
 * itself, or null when id, type or target id is empty, so a caller can discard incomplete
 * settings.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ParamChecker.Validatable;

public class MyMessageResponse$CommentInfo implements Parcelable, Validatable {
    /**
     * The Android framework uses this to recreate instances; the creator builds each one through
     * the protected Parcel constructor.
     */
    public static final Creator<MyMessageResponse$CommentInfo> CREATOR = new MyMessageResponse$CommentInfo$1();
    @Expose
    @SerializedName(value = "_id")
    public String id;
    @Expose
    @SerializedName(value = "type")
    public String type;
    @Expose
    @SerializedName(value = "tag")
    public String tag;
    @Expose
    @SerializedName(value = "target_id")
    public String targetId;
    @Expose
    @SerializedName(value = "comment_enabled")
    public boolean commentEnabled;
    @Expose
    @SerializedName(value = "comment_with_image_enabled")
    public boolean commentWithImageEnabled;

    public MyMessageResponse$CommentInfo() {
    }

    public Object validate() {
        return nullIfIncomplete();
    }

    protected MyMessageResponse$CommentInfo(Parcel parcel) {
        this.id = parcel.readString();
        this.type = parcel.readString();
        this.tag = parcel.readString();
        this.targetId = parcel.readString();
        // Each boolean travels as a single byte, and any nonzero byte reads back as true, matching
        // the 1 or 0 written by writeToParcel.
        this.commentEnabled = parcel.readByte() != (byte) 0;
        this.commentWithImageEnabled = parcel.readByte() != (byte) 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.type);
        parcel.writeString(this.tag);
        parcel.writeString(this.targetId);
        parcel.writeByte((byte) (this.commentEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.commentWithImageEnabled ? 1 : 0));
    }

    // Returns null when id, type or target id is missing.
    public MyMessageResponse$CommentInfo nullIfIncomplete() {
        // The tag and both flags are not checked, so settings with an empty tag or both flags
        // false still pass.
        if (StringUtils.isEmpty(this.id) || StringUtils.isEmpty(this.type) || StringUtils.isEmpty(this.targetId)) {
            return null;
        }
        return this;
    }
}
