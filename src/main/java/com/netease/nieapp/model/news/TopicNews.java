/*
 * Adds an icon string to the base news item, taken from the JSON key icon and carried in a Parcel
 * after the base fields. normalize first runs the base normalization and drops the whole item when
 * that returns null. It then replaces icon with the result of ParamChecker.defaultIfEmpty, which
 * is given null as the fallback. validate simply delegates to normalize.
 */
package com.netease.nieapp.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;

public class TopicNews extends BaseNews {

    @SerializedName("icon")
    @Expose
    public String icon;

    public TopicNews() {
        // empty implementation
    }

    @Override
    public BaseNews normalize() {

        if (super.normalize() == null) {
            ParamChecker.logWarning("TopicNews super", "invalid");
            return null;
        }

        icon = ParamChecker.defaultIfEmpty(icon, null, "icon");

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
        // icon goes after the base fields, matching the read order in the Parcel constructor.
        parcel.writeString(icon);
    }

    protected TopicNews(Parcel parcel) {
        super(parcel);
        icon = parcel.readString();
    }

    public static final Parcelable.Creator<TopicNews> CREATOR = new Parcelable.Creator<TopicNews>() {

        @Override
        public TopicNews createFromParcel(Parcel parcel) {
            return new TopicNews(parcel);
        }

        @Override
        public TopicNews[] newArray(int size) {
            return new TopicNews[size];
        }

    };

}
