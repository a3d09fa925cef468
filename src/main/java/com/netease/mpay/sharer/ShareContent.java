/*
 * Holds one piece of share content, text, image or link, as public fields set through chained
 * setters, and carries it between components as a Parcelable. isValid checks only the field its
 * type needs, and writeToParcel and the Parcel constructor must keep the same field order, which
 * subclasses extend by appending their own fields.
 */
package com.netease.mpay.sharer;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ShareContent implements Parcelable {
    /**
     * Plain int constants, matched against type in isValid and by the sharers.
     */
    public static final class ShareContentType {
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_IMAGE = 1;
        public static final int TYPE_URL = 2;
    }

    public int type;
    public String title;
    public String summary;
    public String text;
    public String url;

    /**
     * Written to the parcel like the strings; a null bitmap is carried through writeParcelable and
     * readParcelable as null.
     */
    public Bitmap image;

    public Bitmap thumbnail;

    // not written to the parcel
    public Object tag;

    public ShareContent() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, type, four strings, then two bitmaps;
     * changing one side without the other shifts every later field.
     */
    public ShareContent(Parcel in) {
        type = in.readInt();
        title = in.readString();
        summary = in.readString();
        text = in.readString();
        url = in.readString();
        image = in.readParcelable(Bitmap.class.getClassLoader());
        thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public ShareContent setType(int type) {
        this.type = type;
        return this;
    }

    public ShareContent setText(String text) {
        this.text = text;
        return this;
    }

    public ShareContent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public ShareContent setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public ShareContent setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareContent setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public ShareContent setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Title and summary are never checked; a TYPE_URL item with a url but no title passes here yet
     * fails the QQ builders' title check.
     */
    public boolean isValid() {
        switch (this.type) {
            case ShareContentType.TYPE_TEXT:
                return this.text != null;

            case ShareContentType.TYPE_IMAGE:
                return this.image != null;

            case ShareContentType.TYPE_URL:
                return this.url != null;

            // Any type outside the three constants is invalid.
            default:
                return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(thumbnail, flags);
    }

    /**
     * This creator always builds the base class, so a subclass needs its own CREATOR to restore
     * its extra fields.
     */
    public static final Creator CREATOR = new ShareContentCreator();

}
