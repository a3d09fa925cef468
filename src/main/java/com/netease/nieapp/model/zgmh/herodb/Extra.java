/*
 * Describes one special data block of a hero: a name, a type, an optional icon and a table of
 * string rows, filled by Gson from JSON and sent through Parcels. checkValid requires a name and
 * type, passes the icon through ParamChecker.nullToEmpty and turns a null table into an empty one.
 * It then fails if any cell is empty, returning the same instance only when all checks pass.
 */
package com.netease.nieapp.model.zgmh.herodb;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

/**
 * 英雄特殊数据
 */
public class Extra implements Parcelable, ParamChecker.Validatable {

    @SerializedName(
            value = "icon"
    )
    @Expose
    public String icon;

    @SerializedName(
            value = "type"
    )
    @Expose
    public String type;

    @SerializedName(
            value = "name"
    )
    @Expose
    public String name;

    @SerializedName(
            value = "data"
    )
    @Expose
    public String[][] data;

    public Extra() {

    }

    /**
     * Order must match writeToParcel: name, row count, the rows, type, then icon.
     */
    Extra(Parcel p) {
        name = p.readString();
        int n = p.readInt();
        data = new String[n][];
        for (int i = 0; i < n; i++) {
            data[i] = p.createStringArray();
        }
        type = p.readString();
        icon = p.readString();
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
        dest.writeString(name);
        // Writing the length first lets the constructor allocate the outer array before reading
        // rows; an empty table writes only 0.
        dest.writeInt(data.length);
        for (String[] value : data) {
            dest.writeStringArray(value);
        }
        dest.writeString(type);
        dest.writeString(icon);
    }

    public static final Creator<Extra> CREATOR = new Creator<Extra>() {
        @Override
        public Extra createFromParcel(Parcel source) {
            return new Extra(source);
        }

        @Override
        public Extra[] newArray(int size) {
            return new Extra[size];
        }
    };

    /**
     * Checks run on name, then type, then cells, and the first failure logs the field and returns
     * null. On success the same instance comes back with icon and data normalized.
     */
    public Extra checkValid() {
        if (StringUtils.isEmpty(name)) {
            ParamChecker.logWarning("name", name);
            return null;
        }
        if (StringUtils.isEmpty(type)) {
            ParamChecker.logWarning("type", type);
            return null;
        }
        icon = ParamChecker.nullToEmpty(icon, "icon");
        if (data == null) {
            data = new String[0][0];
        }
        // A cell fails when TextUtils.isEmpty is true, meaning null or zero length; a row with no
        // cells passes.
        for (String[] value : data) {
            for (String val : value) {
                if (TextUtils.isEmpty(val)) {
                    ParamChecker.logWarning("data", "has empty item");
                    return null;
                }
            }
        }
        return this;
    }
}
