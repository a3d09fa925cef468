/*
 * Text news for forum threads, parsed for the forum-thread-text style, adding only forumTitle.
 * normalize returns null whenever the base checks reject the item. Otherwise it sets forumTitle
 * through ParamChecker.nullToEmpty and returns this.
 */
package com.netease.nieapp.model.news;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;

public class ForumThreadTextNews extends BaseNews {
    @SerializedName("forum_title")
    @com.google.gson.annotations.Expose
    public String forumTitle;

    protected ForumThreadTextNews(Parcel in) {
        super(in);
        // Read after the base fields, matching the order in writeToParcel.
        forumTitle = in.readString();
    }

    public ForumThreadTextNews() {

    }

    @Override
    public BaseNews normalize() {
        // Base checks come first, so a missing target drops the item before forumTitle is touched.
        if (super.normalize() == null)
            return null;

        forumTitle = ParamChecker.nullToEmpty(forumTitle, "forumTitle");
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(forumTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ForumThreadTextNews> CREATOR = new Parcelable.Creator<ForumThreadTextNews>() {
        @Override
        public ForumThreadTextNews createFromParcel(Parcel in) {
            return new ForumThreadTextNews(in);
        }

        @Override
        public ForumThreadTextNews[] newArray(int size) {
            return new ForumThreadTextNews[size];
        }
    };
}
