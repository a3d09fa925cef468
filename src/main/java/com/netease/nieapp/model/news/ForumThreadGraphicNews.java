/*
 * Forum-thread news with a list of images, parsed for the forum-thread-graphic style. normalize
 * runs the base checks first and returns null if they fail, then cleans the image list and
 * defaults forumTitle. Parcel order is base fields, images, forumTitle.
 */
package com.netease.nieapp.model.news;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

//图片新闻
public class ForumThreadGraphicNews extends BaseNews {

    @SerializedName("images")
    @com.google.gson.annotations.Expose
    public ArrayList<String> images;

    @SerializedName("forum_title")
    @com.google.gson.annotations.Expose
    public String forumTitle;

    protected ForumThreadGraphicNews(Parcel in) {
        super(in);
        // createStringArrayList pairs with writeStringList in writeToParcel.
        images = in.createStringArrayList();
        forumTitle = in.readString();
    }

    public ForumThreadGraphicNews() {

    }

    @Override
    public BaseNews normalize() {
        if (super.normalize() == null)
            return null;

        // images is replaced by ParamChecker.filterNonEmpty's result, and a null result becomes an
        // empty list, so images is never null after a successful normalize.
        images = ParamChecker.filterNonEmpty(images);

        if (images == null)
            images = new ArrayList<>();

        forumTitle = ParamChecker.nullToEmpty(forumTitle, "forumTitle");
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(images);
        dest.writeString(forumTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ForumThreadGraphicNews> CREATOR = new Parcelable.Creator<ForumThreadGraphicNews>() {
        @Override
        public ForumThreadGraphicNews createFromParcel(Parcel in) {
            return new ForumThreadGraphicNews(in);
        }

        @Override
        public ForumThreadGraphicNews[] newArray(int size) {
            return new ForumThreadGraphicNews[size];
        }
    };
}
