/*
 * Carries a lineup's level, scene and school, parcelled in that order. normalize sets a negative
 * level to 0, gives the scene a single-space fallback, and returns null when the school check
 * yields null. Because QnLineUp.normalize treats a null attributes object as fatal, a rejected
 * school also drops the enclosing lineup.
 */
package com.netease.nieapp.model.qnyh;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.ParamChecker;

public class QnLineUpAttrs implements Parcelable, Validatable {
    public static final Creator<QnLineUpAttrs> CREATOR = new Creator<QnLineUpAttrs>() {
        @Override
        public QnLineUpAttrs createFromParcel(Parcel in) {
            return new QnLineUpAttrs(in);
        }

        @Override
        public QnLineUpAttrs[] newArray(int size) {
            return new QnLineUpAttrs[size];
        }
    };

    @SerializedName("level")
    @Expose
    public int level;

    @SerializedName("scene")
    @Expose
    public String scene;

    @SerializedName("school")
    @Expose
    public QnLineUpAttrsSchool school;

    public QnLineUpAttrs() {
    }

    /**
     * Read order must match writeToParcel: the int level, then the scene string, then the school
     * parcelable.
     */
    protected QnLineUpAttrs(Parcel in) {
        level = in.readInt();
        scene = in.readString();
        school = in.readParcelable(QnLineUpAttrsSchool.class.getClassLoader());
    }

    /**
     * The level and scene fixes are applied before the school check, so they stay on the object
     * even when null is returned. For example, level -5 becomes 0 first.
     */
    public QnLineUpAttrs normalize() {
        if (level < 0) {
            ParamChecker.logWarning("level", "" + level);
            level = 0;
        }
        scene = ParamChecker.defaultIfEmpty(scene, " ", "scene");
        school = ParamChecker.checkOrNull(school, "school");
        return school == null ? null : this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(scene);
        dest.writeParcelable(school, flags);
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
