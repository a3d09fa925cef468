/*
 * Image news with a cover. It is also the first fallback for unknown styles in
 * BaseNews.parseNewsList and the parent of ExamNews and PkNews. normalize delegates to BaseNews
 * first, logs and returns null on rejection, and otherwise defaults cover and returns this.
 */
package com.netease.nieapp.model.news;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;

//图片新闻
public class GraphicNews extends BaseNews {

    @SerializedName("cover")
    @com.google.gson.annotations.Expose
    public String cover;


    protected GraphicNews(Parcel in) {
        super(in);
        // cover follows the base fields in the parcel.
        cover = in.readString();
    }

    public GraphicNews() {

    }

    @Override
    public BaseNews normalize() {
        // A null here is what makes the unknown-style fallback in parseNewsList try TextNews next.
        if (super.normalize() == null) {
            ParamChecker.logWarning("GraphicNews super", "invalid");
            return null;
        }
        cover = ParamChecker.nullToEmpty(cover, "cover");

        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cover);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GraphicNews> CREATOR = new Parcelable.Creator<GraphicNews>() {
        @Override
        public GraphicNews createFromParcel(Parcel in) {
            return new GraphicNews(in);
        }

        @Override
        public GraphicNews[] newArray(int size) {
            return new GraphicNews[size];
        }
    };
}
