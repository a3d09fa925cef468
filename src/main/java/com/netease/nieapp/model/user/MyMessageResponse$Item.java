/*
 * Builds one entry of a message list from content, an optional image, a jump target and optional
 * comment settings, parsed by Gson and carried as a Parcelable. validate runs sanitize, which
 * either rejects the whole item with null or repairs it in place and returns it. Nested
 * parcelables are read back in the same order writeToParcel writes them.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.Jumper;

public class MyMessageResponse$Item implements Parcelable, Validatable {
    public static final Creator<MyMessageResponse$Item> CREATOR = new MyMessageResponse$Item$1();
    @Expose
    @SerializedName(value = "_id")
    public String id;
    @Expose
    @SerializedName(value = "content")
    public MyMessageResponse$Content content;
    @Expose
    @SerializedName(value = "time")
    public long time;
    @Expose
    @SerializedName(value = "image")
    public MyMessageResponse$Image image;
    @Expose
    @SerializedName(value = "detail")
    public String detail;
    @Expose
    @SerializedName(value = "entry")
    public Jumper entry;
    @Expose
    @SerializedName(value = "comment_info")
    public MyMessageResponse$CommentInfo commentInfo;

    public MyMessageResponse$Item() {
    }

    public Object validate() {
        return sanitize();
    }

    protected MyMessageResponse$Item(Parcel parcel) {
        this.id = parcel.readString();
        // Each nested object is read with its own class's loader so the framework can find that
        // class's CREATOR.
        this.content = (MyMessageResponse$Content) parcel.readParcelable(MyMessageResponse$Content.class.getClassLoader());
        this.time = parcel.readLong();
        this.image = (MyMessageResponse$Image) parcel.readParcelable(MyMessageResponse$Image.class.getClassLoader());
        this.detail = parcel.readString();
        this.entry = (Jumper) parcel.readParcelable(Jumper.class.getClassLoader());
        this.commentInfo = (MyMessageResponse$CommentInfo) parcel.readParcelable(MyMessageResponse$CommentInfo.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeParcelable(this.content, 0);
        parcel.writeLong(this.time);
        parcel.writeParcelable(this.image, i);
        parcel.writeString(this.detail);
        parcel.writeParcelable(this.entry, 0);
        parcel.writeParcelable(this.commentInfo, 0);
    }

    // Drops the item when id or content is invalid; clears incomplete optional parts.
    public MyMessageResponse$Item sanitize() {
        // Order matters: the id check runs first, so an item with both an empty id and invalid
        // content logs only the id error.
        if (StringUtils.isEmpty(this.id)) {
            ParamChecker.logError("id", this.id);
            return null;
        } else if (ParamChecker.isInvalid(this.content)) {
            ParamChecker.logError("content", "invalid");
            return null;
        } else {
            // A negative time is clamped to 0 with a warning instead of dropping the item; for
            // example, -5 becomes 0.
            if (this.time < 0) {
                ParamChecker.logWarning("time", this.time + "");
                this.time = 0;
            }
            // nullIfIncomplete does not change the image and only signals with null; here that
            // null clears the image field while the item itself is kept.
            if (this.image != null && this.image.nullIfIncomplete() == null) {
                this.image = null;
            }
            // Incomplete comment settings are cleared the same way, so later code only sees
            // commentInfo as null or with id, type and target id present.
            if (this.commentInfo != null && this.commentInfo.nullIfIncomplete() == null) {
                this.commentInfo = null;
            }
            return this;
        }
    }
}
