/*
 * GraphicNews subclass built for the exam style. It adds no fields and inherits normalize and
 * writeToParcel from GraphicNews, so its parcel holds the base fields plus cover.
 */
package com.netease.nieapp.model.news;

import android.os.Parcel;
import android.os.Parcelable;

//新闻
public class ExamNews extends GraphicNews {

    protected ExamNews(Parcel in) {
        super(in);
    }

    public ExamNews() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ExamNews> CREATOR = new Parcelable.Creator<ExamNews>() {
        @Override
        public ExamNews createFromParcel(Parcel in) {
            return new ExamNews(in);
        }

        @Override
        public ExamNews[] newArray(int size) {
            return new ExamNews[size];
        }
    };
}
