/*
 * Video subclass that adds a Gson-mapped label and carries it through a Parcel. writeToParcel
 * writes the parent's fields first and then the label, and the Parcel constructor reads them back
 * in the same order, so the two must stay in step. CREATOR rebuilds instances through that
 * constructor.
 */
package com.netease.nieapp.model.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.model.video.Video;

public class VideoInfo extends Video {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("label")
    public String label;

    public VideoInfo() {
    }

    protected VideoInfo(Parcel in) {
        super(in);
        label = in.readString();
    }

    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(label);
    }
}
