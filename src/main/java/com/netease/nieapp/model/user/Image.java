/*
 * Holds an image id and URL, read from JSON and passed as a Parcel with id written before url.
 * sanitize returns null when either field is empty, checking id first. equals compares both
 * fields.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.StringUtils;

public class Image implements Parcelable, Validatable {
    @SerializedName("_id") @Expose
    public String id;
    @SerializedName("url") @Expose
    public String url;

    public static final Parcelable.Creator<Image> CREATOR = new ImageCreator();

    protected Image(Parcel in) {
        id = in.readString();
        url = in.readString();
    }

    public Image() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Image) {
            Image image = (Image) o;
            // The other image's sanitize runs first, so its fields are non-empty before they are
            // compared; an image with an empty id never equals anything, not even itself.
            return image.sanitize() != null && image.id.equals(id) && image.url.equals(url);
        }
        return false;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

    public Image sanitize() {
        if (StringUtils.isEmpty((CharSequence) id)) {
            ParamChecker.logError("id", id);
            return null;
        } else if (StringUtils.isEmpty((CharSequence) url)) {
            ParamChecker.logError("url", url);
            return null;
        }
        return this;
    }
}
