/*
 * Parcelable image entry with a url and a description. normalize, also reached through validate,
 * sets only url via ParamChecker.nullToEmpty. desc is left as deserialized and may stay null.
 * Parcel order is url then desc.
 */
package com.netease.nieapp.model.news;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;

public class Image implements Parcelable, ParamChecker.Validatable {
    @SerializedName("url")
    @com.google.gson.annotations.Expose
    public String url;

    @SerializedName("desc")
    @com.google.gson.annotations.Expose
    public String desc;

    /**
     * Private, so instances come from the no-arg constructor or from CREATOR.
     */
    private Image(Parcel in) {
        url = in.readString();
        desc = in.readString();
    }

    public Image() {

    }

    /**
     * Never drops the image; it always returns this.
     */
    public Image normalize() {
        url = ParamChecker.nullToEmpty(url, "url");
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object validate() {
        return normalize();
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
