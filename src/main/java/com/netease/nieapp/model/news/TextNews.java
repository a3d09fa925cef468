/*
 * Represents a news item with no fields beyond BaseNews and only adds Parcelable support, so
 * writing and reading go entirely to the base class and CREATOR rebuilds instances through the
 * protected Parcel constructor.
 */
package com.netease.nieapp.model.news;

import android.os.Parcel;
import android.os.Parcelable;

public class TextNews extends BaseNews {

    public TextNews() {
        // empty implementation
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }

    protected TextNews(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<TextNews> CREATOR = new Parcelable.Creator<TextNews>() {

        @Override
        public TextNews createFromParcel(Parcel parcel) {
            return new TextNews(parcel);
        }

        @Override
        public TextNews[] newArray(int size) {
            return new TextNews[size];
        }

    };

}
