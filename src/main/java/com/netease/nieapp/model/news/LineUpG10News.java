/*
 * BaseNews subclass parsed for the lineup_g10 style. It adds no fields and inherits normalize and
 * writeToParcel, so only its CREATOR differs, rebuilding a LineUpG10News rather than a plain
 * BaseNews.
 */
package com.netease.nieapp.model.news;

import android.os.Parcel;
import android.os.Parcelable;

//新闻
public class LineUpG10News extends BaseNews {

    protected LineUpG10News(Parcel in) {
        super(in);
    }

    public LineUpG10News() {

    }

    @Override
    public int describeContents() {
        return 0;
    }
    public static final Parcelable.Creator<LineUpG10News> CREATOR = new Parcelable.Creator<LineUpG10News>() {
        @Override
        public LineUpG10News createFromParcel(Parcel in) {
            return new LineUpG10News(in);
        }

        @Override
        public LineUpG10News[] newArray(int size) {
            return new LineUpG10News[size];
        }
    };
}
