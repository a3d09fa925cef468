/*
 * Holds a school id and name, parcelled as an int then a string. normalize treats an empty name as
 * fatal: it logs an error and returns null, so callers of validate must handle null. The id is
 * never checked, and a school with a valid name is returned unchanged.
 */
package com.netease.nieapp.model.qnyh;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.ParamChecker;

public class School implements Parcelable, Validatable {
    public static final Creator<School> CREATOR = new Creator<School>() {
        @Override
        public School createFromParcel(Parcel in) {
            return new School(in);
        }

        @Override
        public School[] newArray(int size) {
            return new School[size];
        }
    };

    @SerializedName("id")
    @Expose
    public int schoolId;

    @SerializedName("name")
    @Expose
    public String schoolName;

    public School() {
    }

    /**
     * Reads the id before the name, matching writeToParcel.
     */
    protected School(Parcel in) {
        schoolId = in.readInt();
        schoolName = in.readString();
    }

    /**
     * Unlike QnLineUpAttrsSchool, this class has no fallback for the name, so a school passes only
     * when its name is non-empty.
     */
    public School normalize() {
        if (StringUtils.isEmpty((CharSequence) schoolName)) {
            ParamChecker.logError("name", schoolName);
            return null;
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(schoolId);
        dest.writeString(schoolName);
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
