/*
 * Carries a single Jumper under the JSON key "entry" and can be passed between Android components
 * as a Parcelable. validate() delegates to withDefaults, which passes entry through
 * ParamChecker.validateOrNull with that key name.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.util.ParamChecker;

public class NeedCaptcha implements Parcelable, ParamChecker.Validatable {

    @SerializedName("entry")
    @Expose
    public Jumper entry;

    /**
     * Reads back the single Jumper written by writeToParcel, using Jumper's class loader. A null
     * entry round-trips as null.
     */
    protected NeedCaptcha(Parcel in) {
        entry = in.readParcelable(Jumper.class.getClassLoader());
    }

    public NeedCaptcha() {
    }

    public NeedCaptcha withDefaults() {
        entry = ParamChecker.validateOrNull(entry, "entry");
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object validate() {
        return withDefaults();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(entry, 0);
    }

    public static final Creator<NeedCaptcha> CREATOR = new Creator<NeedCaptcha>() {
        @Override
        public NeedCaptcha createFromParcel(Parcel in) {
            return new NeedCaptcha(in);
        }

        @Override
        public NeedCaptcha[] newArray(int size) {
            return new NeedCaptcha[size];
        }
    };

}
