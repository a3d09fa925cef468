/*
 * News item for a photo album, with cover URLs, images, and comment and like counts next to the
 * base news fields. normalize runs the base check first, then fills missing arrays, clamps
 * negative counts and rejects any empty cover or invalid image; validate returns that result.
 * Parceling handles every field here, base fields included, so writeToParcel and the Parcel
 * constructor must stay in step with each other.
 */
package com.netease.nieapp.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class AlbumNews extends BaseNews implements Parcelable {

    @SerializedName("comment_count")
    @Expose
    public int commentCount;

    @SerializedName("cover")
    @Expose
    public String[] covers;

    @SerializedName("images")
    @Expose
    public Image[] images;

    @SerializedName("like_count")
    @Expose
    public int likeCount;


    public AlbumNews() {
    }


    @Override
    public BaseNews normalize() {
        // A base rejection stops here before any of this class's fields are touched.
        BaseNews normalized = super.normalize();
        if (normalized == null) {
            ParamChecker.logWarning("AlbumNews", "super invalid");
            return null;
        }
        // Missing arrays become empty ones, so the loops below and writeToParcel's images.length
        // never see null.
        if (covers == null) {
            covers = new String[]{};
        }
        if (images == null) {
            images = new Image[]{};
        }
        // A negative comment count is reset silently, while a negative like count is also logged.
        if (commentCount < 0) {
            commentCount = 0;
        }
        if (likeCount < 0) {
            ParamChecker.logError("likeCount", likeCount + "");
            likeCount = 0;
        }
        // One empty cover URL rejects the whole album.
        for(String cover:covers){
            if(StringUtils.isEmpty(cover)){
                ParamChecker.logWarning("covers", "has empty cover url");
                return null;
            }
        }
        // A null image, or one whose own normalize returns null, rejects the whole album.
        for (Image image : images) {
            if(image==null||image.normalize()==null){
                ParamChecker.logWarning("images","has empty image url");
                return null;
            }
        }
        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Does not call super.writeToParcel; the base fields are written here by hand, and the
        // constructor reads them back in this exact order.
        dest.writeInt(commentCount);
        dest.writeStringArray(covers);
        // Writes the image count before the array so the constructor can allocate an array of that
        // size for readTypedArray to fill; images must be non-null here.
        dest.writeInt(images.length);
        dest.writeTypedArray(images, flags);
        dest.writeInt(likeCount);
        dest.writeString(style);
        dest.writeString(title);
        dest.writeLong(publishTime);
        dest.writeString(target);
        dest.writeString(fallback);
        dest.writeString(label);
        dest.writeParcelable(entry, flags);
        dest.writeInt(viewCount);
        dest.writeString(type);
    }

    /**
     * Does not call super(in); it mirrors writeToParcel field for field, so adding a base field
     * means updating both methods.
     */
    private AlbumNews(Parcel in) {
        commentCount = in.readInt();
        covers = in.createStringArray();
        images=new Image[in.readInt()];
        in.readTypedArray(images,Image.CREATOR);
        likeCount = in.readInt();
        style = in.readString();
        title = in.readString();
        publishTime = in.readLong();
        target = in.readString();
        fallback = in.readString();
        label=in.readString();
        // Passes Jumper's class loader so the parcelable entry can be rebuilt.
        entry = in.readParcelable(Jumper.class.getClassLoader());
        viewCount = in.readInt();
        type = in.readString();
    }

    public static final Creator<AlbumNews> CREATOR = new Creator<AlbumNews>() {
        @Override
        public AlbumNews createFromParcel(Parcel in) {
            return new AlbumNews(in);
        }

        @Override
        public AlbumNews[] newArray(int size) {
            return new AlbumNews[size];
        }
    };

    @Override
    public Object validate() {
        return normalize();
    }
}
