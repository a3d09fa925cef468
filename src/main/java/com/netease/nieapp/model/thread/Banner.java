/*
 * Banner model that Gson fills from the JSON keys in its annotations and that Android passes
 * between components as a Parcelable. sanitize, reached through validate, either rejects the
 * banner by returning null or tidies its cover URL and entry jumper in place. The parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.netease.nieapp.model.thread;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class Banner implements Parcelable, ParamChecker.Validatable {
    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("cover_url")
    public String coverUrl;

    @Expose
    @SerializedName("entry")
    public Jumper entry;

    public Banner() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them (id, coverUrl, entry), so
     * reordering either side shifts every later value.
     */
    protected Banner(Parcel in) {
        id = in.readString();
        coverUrl = in.readString();
        entry = in.readParcelable(Jumper.class.getClassLoader());
    }

    /**
     * Returns null for an empty id so that list validation can drop the banner; otherwise it
     * changes the fields in place and returns this.
     */
    public Banner sanitize() {
        if (StringUtils.isEmpty(id)) {
            ParamChecker.logWarning("id", id);
            return null;
        }
        coverUrl = ParamChecker.nullToEmpty(coverUrl, "coverUrl");
        if (entry != null) {
            entry = entry.normalize();
            // An entry whose normalized type is the empty string is discarded, which leaves the
            // banner with no jump target.
            if ("".equals(entry.type))
                entry = null;
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(coverUrl);
        dest.writeParcelable(entry, flags);
    }

    /**
     * Android uses CREATOR to rebuild Banner instances and arrays from a Parcel through the
     * protected constructor.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    @Override
    public Object validate() {
        return sanitize();
    }
}
