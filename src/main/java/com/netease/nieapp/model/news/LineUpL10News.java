/*
 * BaseNews subclass parsed for the lineup_l10 style. It adds no fields and inherits normalize and
 * writeToParcel, so only its CREATOR differs, rebuilding a LineUpL10News rather than a plain
 * BaseNews.
 */
package com.netease.nieapp.model.news;

import android.os.Parcel;
import android.os.Parcelable;

//新闻
public class LineUpL10News extends BaseNews {

    protected LineUpL10News(Parcel in) {
        super(in);
    }

    public LineUpL10News() {

    }

    @Override
    public int describeContents() {
        return 0;
    }
    public static final Parcelable.Creator<LineUpL10News> CREATOR = new Parcelable.Creator<LineUpL10News>() {
        @Override
        public LineUpL10News createFromParcel(Parcel in) {
            return new LineUpL10News(in);
        }

        @Override
        public LineUpL10News[] newArray(int size) {
            return new LineUpL10News[size];
        }
    };
}
