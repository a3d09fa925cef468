/*
 * Banner holds one banner entry that Gson reads from the named JSON keys. checkValid accepts it
 * only when ParamChecker.isInvalid passes the jumper and both the cover URL and the id are
 * non-empty. It returns the banner itself when valid and null otherwise, and validate hands that
 * result to ParamChecker. The Parcelable code writes id, coverUrl and jumper in one fixed order,
 * and the Parcel constructor reads them back in that same order.
 */
package com.netease.nieapp.model.region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class Banner implements Parcelable, ParamChecker.Validatable {
    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("cover_url")
    public String coverUrl;

    @Expose
    @SerializedName("entry")
    public Jumper jumper;

    @Override
    public Object validate() {
        return checkValid();
    }

    /**
     * Returns this or null and never builds a corrected copy. TextUtils.isEmpty counts both null
     * and "" as missing, so an empty cover URL fails the same way as an absent one.
     */
    public Banner checkValid() {
        if (ParamChecker.isInvalid(jumper)) return null;
        if (TextUtils.isEmpty(coverUrl)) return null;
        if (TextUtils.isEmpty(id)) return null;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.coverUrl);
        dest.writeParcelable(this.jumper, 0);
    }

    public Banner() {
    }

    /**
     * Reads must follow the order used by writeToParcel exactly. Otherwise the id and cover URL
     * would swap, and the jumper read would start at the wrong place in the Parcel.
     */
    protected Banner(Parcel in) {
        this.id = in.readString();
        this.coverUrl = in.readString();
        // Jumper's class loader lets readParcelable find the Jumper creator. A jumper written as
        // null comes back as null.
        this.jumper = in.readParcelable(Jumper.class.getClassLoader());
    }

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
