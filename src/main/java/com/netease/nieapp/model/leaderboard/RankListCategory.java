/*
 * Holds one leaderboard category as a display label, an identifying value and an image. checkValid
 * turns null display and image into empty strings and rejects the category by returning null when
 * value is empty; validate returns the same result. The Parcel constructor reads display, value
 * and image in the order writeToParcel writes them.
 */
package com.netease.nieapp.model.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class RankListCategory implements Parcelable, ParamChecker.Validatable {

    @SerializedName("display")
    @Expose
    public String display;

    @SerializedName("value")
    @Expose
    public String value;

    @SerializedName("image")
    @Expose
    public String image;

    public RankListCategory() {
    }

    /**
     * Display and image are normalized before the value check, so even a rejected category has had
     * them filled in.
     */
    public RankListCategory checkValid() {
        display = ParamChecker.nullToEmpty(display, "display");
        image = ParamChecker.nullToEmpty(image, "image");
        // Value is the only field whose absence rejects the category.
        if (StringUtils.isEmpty(value)) {
            ParamChecker.logWarning("value", value);
            return null;
        }
        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object validate() {
        return checkValid();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(display);
        dest.writeString(value);
        dest.writeString(image);
    }

    /**
     * Must read display, value, image in the same order writeToParcel writes them.
     */
    private RankListCategory(Parcel in) {
        display = in.readString();
        value = in.readString();
        image = in.readString();
    }

    public static final Creator<RankListCategory> CREATOR = new Creator<RankListCategory>() {
        @Override
        public RankListCategory createFromParcel(Parcel in) {
            return new RankListCategory(in);
        }

        @Override
        public RankListCategory[] newArray(int size) {
            return new RankListCategory[size];
        }
    };
}
