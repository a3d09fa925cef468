/*
 * Adds a cover image string and an integer duration to the base news item, read from JSON by Gson
 * and carried in a Parcel after the base fields. normalize runs the base checks first and returns
 * null when they fail. It then passes cover through ParamChecker.defaultIfEmpty and clamps a
 * negative duration. validate delegates to normalize.
 */
package com.netease.nieapp.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;

public class VideoNews extends BaseNews {

    @SerializedName("cover")
    @Expose
    public String cover;

    @SerializedName("duration")
    @Expose
    public int duration;

    public VideoNews() {
        // empty implementation
    }

    @Override
    public BaseNews normalize() {

        if (super.normalize() == null) {
            ParamChecker.logWarning("VideoNews super", "invalid");
            return null;
        }

        cover = ParamChecker.defaultIfEmpty(cover, null, "cover");

        // A negative duration is logged and reset to zero, so -5 becomes 0; zero and positive
        // values are kept as they are.
        if (duration < 0) {
            ParamChecker.logError("duration", "" + duration);
            duration = 0;
        }

        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // The cover string and then the duration int must mirror the reads in the Parcel
        // constructor.
        parcel.writeString(cover);
        parcel.writeInt(duration);
    }

    protected VideoNews(Parcel parcel) {
        super(parcel);
        cover = parcel.readString();
        duration = parcel.readInt();
    }

    public static final Parcelable.Creator<VideoNews> CREATOR = new Parcelable.Creator<VideoNews>() {

        @Override
        public VideoNews createFromParcel(Parcel parcel) {
            return new VideoNews(parcel);
        }

        @Override
        public VideoNews[] newArray(int size) {
            return new VideoNews[size];
        }

    };

}
