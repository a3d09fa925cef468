/*
 * Holds an audio clip URL and its duration, read from JSON via Gson and passed between Android
 * components as a Parcel. The Parcel constructor reads url then duration, mirroring writeToParcel.
 * validate and sanitize reject the clip when the URL is empty or the duration is negative, and log
 * both values when they do.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.StringUtils;

public class Audio implements Parcelable, Validatable {
    @SerializedName("url") @Expose
    public String url;
    @SerializedName("duration") @Expose
    public float duration;

    public static final Parcelable.Creator<Audio> CREATOR = new AudioCreator();

    protected Audio(Parcel in) {
        url = in.readString();
        duration = in.readFloat();
    }

    public Audio() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeFloat(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

    public Audio sanitize() {
        // A zero duration passes; only values below zero, such as -1.5, fail.
        if (StringUtils.isEmpty((CharSequence) url) || duration < 0) {
            ParamChecker.logError("Audio", "url: " + url + ", duration: " + duration);
            return null;
        }
        return this;
    }
}
