/*
 * Represents a news item that adds no fields of its own; Parcel writing and reading go wholly to
 * BaseNews, and CREATOR rebuilds instances through the protected Parcel constructor.
 */
package com.netease.nieapp.model.news;

import android.os.Parcel;
import android.os.Parcelable;

public class VoteNews extends BaseNews {

    public VoteNews() {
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

    protected VoteNews(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<VoteNews> CREATOR = new Parcelable.Creator<VoteNews>() {

        @Override
        public VoteNews createFromParcel(Parcel parcel) {
            return new VoteNews(parcel);
        }

        @Override
        public VoteNews[] newArray(int size) {
            return new VoteNews[size];
        }

    };

}
