/*
 * Holds a province name and its cities, built from JSON by Gson and carried in Parcels. checkValid
 * checks the name and then runs City.checkValid on each city, so one bad city rejects the whole
 * province; validate routes ParamChecker.Validatable calls to it.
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
 * 省份
 */
public class Province implements Parcelable, ParamChecker.Validatable {
    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("cities")
    @Expose
    public ArrayList<City> cities;

    /**
     * A null cities list becomes empty, so a named province with no cities passes and afterwards
     * keeps a non-null list.
     */
    public Province checkValid() {
        if (TextUtils.isEmpty(name)) {
            ParamChecker.logWarning("name", name);
            return null;
        }

        if(cities == null) {
            cities = new ArrayList<City>();
        }

        for (City city : cities) {
            if(city.checkValid() == null) {
                ParamChecker.logWarning("city", "invalid");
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

    public Province() {
    }

    protected Province(Parcel in) {
        name = in.readString();
        // cities is created before readList because readList fills an existing list; the City
        // class loader lets it rebuild the City entries written by writeList.
        cities = new ArrayList<City>();
        in.readList(cities, City.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeList(cities);
    }

    public static final Parcelable.Creator<Province> CREATOR = new Parcelable.Creator<Province>() {
        @Override
        public Province createFromParcel(Parcel in) {
            return new Province(in);
        }

        @Override
        public Province[] newArray(int size) {
            return new Province[size];
        }
    };
}
