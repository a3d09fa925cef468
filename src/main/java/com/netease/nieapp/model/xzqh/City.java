/*
 * Holds one city name with its district names, filled from JSON by Gson and passed between Android
 * components as a Parcelable. checkValid both repairs (a null districts list becomes empty) and
 * rejects (a null result), and validate exposes it through ParamChecker.Validatable. The Parcel
 * constructor must read fields in the same order that writeToParcel writes them.
 */
package com.netease.nieapp.model.xzqh;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

/**
 * 城市
 */
public class City implements Parcelable, ParamChecker.Validatable {
    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("districts")
    @Expose
    public ArrayList<String> districts;

    /**
     * Returns this when name is non-empty and each district is non-empty, else null; for example
     * districts ["A", ""] yields null after logging the empty entry.
     */
    public City checkValid() {
        if (TextUtils.isEmpty(name)) {
            ParamChecker.logWarning("name", name);
            return null;
        }
        if (districts == null) {
            districts = new ArrayList<String>();
        }
        for (String district : districts) {
            if (TextUtils.isEmpty(district)) {
                ParamChecker.logWarning("district", district);
                return null;
            }
        }

        return this;
    }

    @Override
    public Object validate() {
        return checkValid();
    }

    //  ===============================    for parcelable    ===================================
    @Override
    public int describeContents() {
        return 0;
    }

    public City() {
    }

    /**
     * Reads name then districts, matching the write order below.
     */
    protected City(Parcel in) {
        name = in.readString();
        districts = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(districts);
    }

    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
