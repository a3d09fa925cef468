/*
 * Entrance holds one entrance tile (icon, name and jumper) that Gson reads from JSON. Its checks
 * differ from Banner and Column. The jumper only has to be non-null rather than passing
 * ParamChecker.isInvalid, and there is no id to check. On success the jumper is replaced by the
 * result of its own normalize call. Parceling writes icon, name and jumper, and the Parcel
 * constructor reads them back in that order.
 */
package com.netease.nieapp.model.region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class Entrance implements Parcelable, ParamChecker.Validatable {
    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("entry")
    public Jumper jumper;

    @Override
    public Object validate() {
        return checkValid();
    }

    /**
     * Normalization happens only after the icon and name checks pass, so a rejected entrance keeps
     * its original jumper. Whatever normalize returns replaces the field as it is, and this is
     * returned.
     */
    public Entrance checkValid() {
        if (jumper == null) return null;
        if (TextUtils.isEmpty(icon)) return null;
        if (TextUtils.isEmpty(name)) return null;
        jumper = jumper.normalize();
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeParcelable(this.jumper, 0);
    }

    public Entrance() {
    }

    protected Entrance(Parcel in) {
        this.icon = in.readString();
        this.name = in.readString();
        this.jumper = in.readParcelable(Jumper.class.getClassLoader());
    }

    public static final Creator<Entrance> CREATOR = new Creator<Entrance>() {
        public Entrance createFromParcel(Parcel source) {
            return new Entrance(source);
        }

        public Entrance[] newArray(int size) {
            return new Entrance[size];
        }
    };
}
