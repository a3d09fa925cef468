/*
 * Carries a hero's detail block: a minimum, a maximum and a table of string rows, read from JSON
 * by Gson and passed through Parcels. checkValid rejects a negative bound or an empty cell and
 * turns a null table into an empty one.
 */
package com.netease.nieapp.model.zgmh.herodb;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;

/**
 * 英雄详细信息
 */
public class DetailInfo implements Parcelable, ParamChecker.Validatable {
    @SerializedName(
            value = "min"
    )
    @Expose
    public int minimum;

    @SerializedName(
            value = "max"
    )
    @Expose
    public int maximum;

    @SerializedName(
            value = "data"
    )
    @Expose
    public String[][] data;

    public DetailInfo() {

    }

    /**
     * Reads maximum before minimum, matching writeToParcel, then a row count that sizes the outer
     * array before each row is read.
     */
    DetailInfo(Parcel p) {
        maximum = p.readInt();
        minimum = p.readInt();
        int n = p.readInt();
        data = new String[n][];
        for (int i = 0; i < n; i++) {
            data[i] = p.createStringArray();
        }
    }

    @Override
    public Object validate() {
        return checkValid();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maximum);
        dest.writeInt(minimum);
        // The row count goes before the rows so the reader can size the table; for
        // {{"a","b"},{"c"}} it writes 2, then the two string arrays.
        int n = data.length;
        dest.writeInt(n);
        for (int i = 0; i < n; i++) {
            dest.writeStringArray(data[i]);
        }
    }

    public static final Creator<DetailInfo> CREATOR = new Creator<DetailInfo>() {
        @Override
        public DetailInfo createFromParcel(Parcel source) {
            return new DetailInfo(source);
        }

        @Override
        public DetailInfo[] newArray(int size) {
            return new DetailInfo[size];
        }
    };

    public DetailInfo checkValid() {
        // Zero passes for either bound; the first negative value ends the check with null.
        if (maximum < 0 || minimum < 0) {
            ParamChecker.logWarning("max or min", "less than 0");
            return null;
        }
        if (data == null) {
            data = new String[0][0];
        }
        // A cell fails when TextUtils.isEmpty is true, meaning null or zero length, and the first
        // such cell rejects the whole block.
        for (String[] value : data) {
            for (String val : value) {
                if (TextUtils.isEmpty(val)) {
                    ParamChecker.logWarning("data", "empty item");
                    return null;
                }
            }
        }
        return this;
    }
}
