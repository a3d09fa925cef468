/*
 * GraphicNews subclass parsed for the pk style. With no fields or overrides beyond
 * describeContents and CREATOR, it normalizes and parcels exactly like GraphicNews.
 */
package com.netease.nieapp.model.news;

import android.os.Parcel;
import android.os.Parcelable;

//新闻
public class PkNews extends GraphicNews {

    protected PkNews(Parcel in) {
        super(in);
    }

    public PkNews() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PkNews> CREATOR = new Parcelable.Creator<PkNews>() {
        @Override
        public PkNews createFromParcel(Parcel in) {
            return new PkNews(in);
        }

        @Override
        public PkNews[] newArray(int size) {
            return new PkNews[size];
        }
    };
}
