/*
 * Common groups the banner, column and entrance arrays of a region page and validates them as one
 * unit. checkValid first replaces any missing array with an empty one. It then runs each element's
 * own checkValid and rejects the whole object as soon as one element fails, so a bad element is
 * not skipped. Parceling uses typed arrays, reading each array back with its element class's
 * CREATOR.
 */
package com.netease.nieapp.model.region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;

public class Common implements Parcelable, ParamChecker.Validatable {
    @Expose
    @SerializedName("banners")
    public Banner[] banners;

    @Expose
    @SerializedName("columns")
    public Column[] columns;

    @Expose
    @SerializedName("entrances")
    public Entrance[] entrances;

    @Override
    public Object validate() {
        return checkValid();
    }

    /**
     * Missing arrays are set to empty before any element is checked, so they stay empty even when
     * the call returns null. Example: two valid banners plus one column with an empty title gives
     * null, although the banners and entrances pass.
     */
    public Common checkValid() {
        if (banners == null)
            banners = new Banner[0];
        for (Banner banner : banners) {
            if (banner.checkValid() == null) return null;
        }

        if (columns == null)
            columns = new Column[0];
        for (Column column : columns) {
            if (column.checkValid() == null) return null;
        }

        if (entrances == null)
            entrances = new Entrance[0];
        for (Entrance entrance : entrances) {
            if (entrance.checkValid() == null) return null;
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order banners, columns, entrances. The Parcel constructor reads with the
        // matching creators in that order.
        dest.writeTypedArray(this.banners, 0);
        dest.writeTypedArray(this.columns, 0);
        dest.writeTypedArray(this.entrances, 0);
    }

    public Common() {
    }

    protected Common(Parcel in) {
        this.banners = in.createTypedArray(Banner.CREATOR);
        this.columns = in.createTypedArray(Column.CREATOR);
        this.entrances = in.createTypedArray(Entrance.CREATOR);
    }

    public static final Creator<Common> CREATOR = new Creator<Common>() {
        public Common createFromParcel(Parcel source) {
            return new Common(source);
        }

        public Common[] newArray(int size) {
            return new Common[size];
        }
    };
}
