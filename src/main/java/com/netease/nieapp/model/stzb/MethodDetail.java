/*
 * Holds the small nested record a Hero carries as methodDetail, made of an icon, an integer id and
 * a name, read from JSON and parcelled along with the hero. sanitize only passes the two strings
 * through nullToEmpty and always returns this, so validate never rejects it.
 */
package com.netease.nieapp.model.stzb;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;

public class MethodDetail implements Parcelable, ParamChecker.Validatable {

    @SerializedName("icon")
    @Expose
    public String icon;

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("name")
    @Expose
    public String name;

    public MethodDetail() {
    }

    /**
     * Reads icon, id and name in the same order writeToParcel writes them.
     */
    protected MethodDetail(Parcel in) {
        icon = in.readString();
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MethodDetail> CREATOR = new Creator<MethodDetail>() {
        @Override
        public MethodDetail createFromParcel(Parcel in) {
            return new MethodDetail(in);
        }

        @Override
        public MethodDetail[] newArray(int size) {
            return new MethodDetail[size];
        }
    };

    public MethodDetail sanitize() {
        // The int id is not checked, so any value, including 0, is kept.
        name = ParamChecker.nullToEmpty(name, "name");
        icon = ParamChecker.nullToEmpty(icon, "icon");
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
