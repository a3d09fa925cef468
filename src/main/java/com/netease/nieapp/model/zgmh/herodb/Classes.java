/*
 * Holds one classification entry read from JSON through the Gson serialized names, copies it
 * across Android Parcels, and validates it. checkValid, reached through validate, rejects an entry
 * missing a name or key or holding an empty value. Otherwise it fills null value arrays with empty
 * ones and returns the same instance.
 */
package com.netease.nieapp.model.zgmh.herodb;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

/**
 * 分类数据
 */
public class Classes implements Parcelable, ParamChecker.Validatable {
    @SerializedName(
            value = "search_values"
    )
    @Expose
    public String[] searchValues;

    @SerializedName(
            value = "display_values"
    )
    @Expose
    public String[] displayValues;

    @SerializedName(
            value = "name"
    )
    @Expose
    public String name;

    @SerializedName(
            value = "key"
    )
    @Expose
    public String key;

    public Classes() {

    }

    /**
     * Reads must stay in the order writeToParcel writes: name, search values, display values, key.
     * Swapping two reads would load one field's data into another.
     */
    private Classes(Parcel source) {
        name = source.readString();
        searchValues = source.createStringArray();
        displayValues = source.createStringArray();
        key = source.readString();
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
        dest.writeStringArray(searchValues);
        dest.writeStringArray(displayValues);
        dest.writeString(key);
    }

    public static final Creator<Classes> CREATOR = new Creator<Classes>() {
        @Override
        public Classes createFromParcel(Parcel source) {
            return new Classes(source);
        }

        @Override
        public Classes[] newArray(int size) {
            return new Classes[size];
        }
    };

    /**
     * Returns this when valid, or null at the first failing check after logging the field. Checks
     * run on name, then key, then each search value, then each display value.
     */
    public Classes checkValid() {
        if (StringUtils.isEmpty(name)) {
            ParamChecker.logWarning("name", name);
            return null;
        }
        if (StringUtils.isEmpty(key)) {
            ParamChecker.logWarning("key", key);
            return null;
        }
        // Replacing null arrays here lets the loops below run without a null check, so a missing
        // array passes as empty.
        if (searchValues == null) {
            searchValues = new String[0];
        }
        if (displayValues == null) {
            displayValues = new String[0];
        }
        for (String value : searchValues) {
            if (StringUtils.isEmpty(value)) {
                ParamChecker.logWarning("search", value);
                return null;
            }
        }
        for (String value : displayValues) {
            if (StringUtils.isEmpty(value)) {
                ParamChecker.logWarning("display", value);
                return null;
            }
        }
        return this;
    }
}
