/*
 * Holds upload details parsed from JSON by Gson: a url plus a nested Auth carrying a body and sign
 * pair. Each level checks itself through ParamChecker.Validatable, where validate returns the
 * object when its required strings pass ParamChecker.checkNotEmpty and null otherwise. Auth can
 * also travel through a Parcel.
 */
package com.netease.nieapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;

public class FilePickerUploadInfo implements ParamChecker.Validatable {

    @SerializedName(value = "fp_auth")
    @Expose
    public Auth auth;
    @SerializedName(value = "url")
    @Expose
    public String url;

    /**
     * Returns this when url passes the emptiness check, else null; auth is not examined here, so
     * it has to be checked on its own through Auth.validate.
     */
    public FilePickerUploadInfo checkUrl() {
        if (!ParamChecker.checkNotEmpty(url, "url")) return null;
        return this;
    }

    @Override
    public Object validate() {
        return checkUrl();
    }

    public static class Auth implements Parcelable, ParamChecker.Validatable {

        @SerializedName(value = "body")
        @Expose
        public String body;
        @SerializedName(value = "sign")
        @Expose
        public String sign;

        public Auth() {
        }

        /**
         * Reads body and then sign, the same order writeToParcel writes them; swapping either side
         * would swap the two values.
         */
        protected Auth(Parcel in) {
            body = in.readString();
            sign = in.readString();
        }

        public Auth checkAuth() {
            if (!ParamChecker.checkNotEmpty(body, "body")) return null;
            if (!ParamChecker.checkNotEmpty(sign, "signature")) return null;
            return this;
        }

        @Override
        public Object validate() {
            return checkAuth();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(body);
            dest.writeString(sign);
        }

        public static final Creator<Auth> CREATOR = new Creator<Auth>() {
            @Override
            public Auth createFromParcel(Parcel in) {
                return new Auth(in);
            }

            @Override
            public Auth[] newArray(int size) {
                return new Auth[size];
            }
        };
    }

}
