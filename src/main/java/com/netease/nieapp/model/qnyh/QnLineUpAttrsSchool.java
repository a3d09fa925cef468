/*
 * Holds the school id and name stored inside lineup attributes, parcelled as an int followed by a
 * string. normalize always returns this after giving the name a single-space fallback, unlike
 * School.normalize, which rejects an empty name.
 */
package com.netease.nieapp.model.qnyh;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.ParamChecker;

public class QnLineUpAttrsSchool implements Parcelable, Validatable {
    public static final Creator<QnLineUpAttrsSchool> CREATOR = new Creator<QnLineUpAttrsSchool>() {
        @Override
        public QnLineUpAttrsSchool createFromParcel(Parcel in) {
            return new QnLineUpAttrsSchool(in);
        }

        @Override
        public QnLineUpAttrsSchool[] newArray(int size) {
            return new QnLineUpAttrsSchool[size];
        }
    };

    @SerializedName("id")
    @Expose
    public int schoolId;

    @SerializedName("name")
    @Expose
    public String schoolName;

    public QnLineUpAttrsSchool() {
    }

    /**
     * Reads the int id and then the name, matching the order in writeToParcel.
     */
    protected QnLineUpAttrsSchool(Parcel in) {
        schoolId = in.readInt();
        schoolName = in.readString();
    }

    /**
     * The id is not checked, so 0 or negative ids pass through unchanged. The null-returning
     * branch in QnLineUpAttrs.normalize therefore never comes from this method.
     */
    public QnLineUpAttrsSchool normalize() {
        schoolName = ParamChecker.defaultIfEmpty(schoolName, " ", "name");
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
