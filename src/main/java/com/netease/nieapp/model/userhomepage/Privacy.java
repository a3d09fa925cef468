/*
 * Carries a single privacy flag for a user, read from JSON and passed through a Parcel as one
 * byte. normalize accepts every value and returns this, so validate never rejects a Privacy.
 */
package com.netease.nieapp.model.userhomepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;

public class Privacy implements Parcelable, ParamChecker.Validatable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("allow_access_roles")
    public boolean allowAccessRoles;

    public Privacy() {

    }

    Privacy(Parcel in) {
        allowAccessRoles = in.readByte() != 0;
    }

    public Privacy normalize() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object validate() {
        return normalize();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel booleans are stored here as a byte, 1 for true and 0 for false, and the
        // constructor treats any non-zero byte as true.
        dest.writeByte((byte) (allowAccessRoles ? 1 : 0));
    }

    public static final Creator<Privacy> CREATOR = new Creator<Privacy>() {
        @Override
        public Privacy createFromParcel(Parcel in) {
            return new Privacy(in);
        }

        @Override
        public Privacy[] newArray(int size) {
            return new Privacy[size];
        }
    };
}
