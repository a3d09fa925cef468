/*
 * Holds a four-level place (country, province, city, district) that Gson maps from JSON and that
 * can be passed between Android components as a Parcelable. The four strings are written to and
 * read from a Parcel in one fixed order, and equality compares all four.
 */
package com.netease.nieapp.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import android.text.TextUtils;
import com.netease.nieapp.util.StringUtils;

public class Region implements ParamChecker.Validatable, Parcelable {

    @SerializedName("country")
    @Expose
    public String country;

    @SerializedName("province")
    @Expose
    public String province;

    @SerializedName("city")
    @Expose
    public String city;

    @SerializedName("district")
    @Expose
    public String district;

    public Region() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * would shift every value into the wrong field.
     */
    protected Region(Parcel in) {
        country = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
    }

    /**
     * Performs no checks and returns the same instance, so validate never rejects a Region.
     */
    public Region normalize() {
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Region))
            return false;

        Region other = (Region) o;
        // All four pairs must pass StringUtils.equalsNullable. A null or non-Region argument is
        // rejected before the cast.
        return StringUtils.equalsNullable(country, other.country)
                && StringUtils.equalsNullable(province, other.province)
                && StringUtils.equalsNullable(city, other.city)
                && StringUtils.equalsNullable(district, other.district);
    }

    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
