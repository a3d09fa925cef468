/*
 * Describes an image attached to a message, parsed by Gson with the JSON key "class" mapped to
 * imageClass, and carried as a Parcelable. validate returns the instance, or null when url or
 * class is empty. The Parcel constructor reads the three fields in the order writeToParcel writes
 * them.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ParamChecker.Validatable;

public class MyMessageResponse$Image implements Parcelable, Validatable {
    public static final Creator<MyMessageResponse$Image> CREATOR = new MyMessageResponse$Image$1();
    @Expose
    @SerializedName(value = "url")
    public String url;
    @Expose
    @SerializedName(value = "class")
    public String imageClass;
    @Expose
    @SerializedName(value = "count")
    public int count;

    public MyMessageResponse$Image() {
    }

    public Object validate() {
        return nullIfIncomplete();
    }

    protected MyMessageResponse$Image(Parcel parcel) {
        this.url = parcel.readString();
        this.imageClass = parcel.readString();
        // count sits in the same slot writeToParcel writes it to. nullIfIncomplete does not check
        // it, so zero or negative counts pass.
        this.count = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.url);
        parcel.writeString(this.imageClass);
        parcel.writeInt(this.count);
    }

    // Returns null when url or class is missing.
    public MyMessageResponse$Image nullIfIncomplete() {
        if (StringUtils.isEmpty(this.url) || StringUtils.isEmpty(this.imageClass)) {
            return null;
        }
        return this;
    }
}
