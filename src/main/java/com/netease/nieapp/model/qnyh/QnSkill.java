/*
 * Holds one entry of a lineup's skill lists, with id, icon, name and level all kept and parcelled
 * as strings in declaration order. normalize returns null when the id, icon or name check fails
 * and only gives the level a single-space fallback. The checks stop at the first failure, so later
 * fields are not examined.
 */
package com.netease.nieapp.model.qnyh;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.ParamChecker;

public class QnSkill implements Parcelable, Validatable {
    public static final Creator<QnSkill> CREATOR = new Creator<QnSkill>() {
        @Override
        public QnSkill createFromParcel(Parcel in) {
            return new QnSkill(in);
        }

        @Override
        public QnSkill[] newArray(int size) {
            return new QnSkill[size];
        }
    };

    @SerializedName("id")
    @Expose
    public String skillId;

    @SerializedName("icon")
    @Expose
    public String icon;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("lv")
    @Expose
    public String level;

    public QnSkill() {
    }

    /**
     * The four strings are read in the same order writeToParcel writes them.
     */
    protected QnSkill(Parcel in) {
        skillId = in.readString();
        icon = in.readString();
        name = in.readString();
        level = in.readString();
    }

    /**
     * level is a string here, unlike Skill's int level, so it is given a fallback instead of being
     * range-checked. Because QnLineUp validates its lists through validateNullableList, a null
     * from this method is handed to that list validation.
     */
    public QnSkill normalize() {
        if (!ParamChecker.checkNotEmpty(skillId, "id")) return null;
        if (!ParamChecker.checkNotEmpty(icon, "icon")) return null;
        if (!ParamChecker.checkNotEmpty(name, "name")) return null;
        level = ParamChecker.defaultIfEmpty(level, " ", "lv");
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(skillId);
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(level);
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
