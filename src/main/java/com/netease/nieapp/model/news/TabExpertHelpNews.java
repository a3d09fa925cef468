/*
 * Holds a news item with a description and an expert avatar, read from JSON by Gson and passed
 * between Android components as a Parcel. normalize and validate both go to clean, which blanks a
 * missing description but returns null when the avatar is missing. The Parcel is written and read
 * in one fixed order: base fields, then description, then expertAvatar.
 */
package com.netease.nieapp.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;
import android.text.TextUtils;

public class TabExpertHelpNews extends BaseNews {

    @SerializedName("desc")
    @Expose
    public String description;

    @SerializedName("expert_avatar")
    @Expose
    public String expertAvatar;

    public TabExpertHelpNews() {
        // empty implementation
    }

    public TabExpertHelpNews clean() {

        // An empty or null description is logged and replaced by an empty string, so the item is
        // kept; a null desc becomes "".
        if (TextUtils.isEmpty(description)) {
            ParamChecker.logError("desc", description);
            description = "";
        }

        // without an avatar the news item is dropped
        if (TextUtils.isEmpty(expertAvatar)) {
            ParamChecker.logWarning("expertAvatar", expertAvatar);
            return null;
        }

        return this;
    }

    @Override
    public BaseNews normalize() {
        return clean();
    }

    @Override
    public Object validate() {
        return clean();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The base class writes its fields first, and the Parcel constructor must read them back
        // in the same order, or every later string shifts.
        super.writeToParcel(parcel, i);
        parcel.writeString(description);
        parcel.writeString(expertAvatar);
    }

    protected TabExpertHelpNews(Parcel parcel) {
        super(parcel);
        description = parcel.readString();
        expertAvatar = parcel.readString();
    }

    public static final Parcelable.Creator<TabExpertHelpNews> CREATOR = new Parcelable.Creator<TabExpertHelpNews>() {

        @Override
        public TabExpertHelpNews createFromParcel(Parcel parcel) {
            return new TabExpertHelpNews(parcel);
        }

        @Override
        public TabExpertHelpNews[] newArray(int size) {
            return new TabExpertHelpNews[size];
        }

    };

}
