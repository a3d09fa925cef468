/*
 * Holds an Android update response decoded from JSON and checks it before use. The outer sanitize
 * delegates to the nested version info, and both return null to reject or themselves to accept.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;


import com.netease.nieapp.util.ParamChecker;

public class AndroidUpdate extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("Android")
    public AndroidVersionInfo android;

    public static class AndroidVersionInfo implements ParamChecker.Validatable {
        @Expose
        @SerializedName("min_version")
        public int minVersion;

        @Expose
        @SerializedName("cur_version")
        public int curVersion;

        @Expose
        @SerializedName("download_url")
        public String downloadUrl;

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("desc")
        public String desc;

        /**
         * Requires a non-empty download URL and name, and turns a null description into an empty
         * string so callers need no null check. Version numbers are not checked.
         */
        public AndroidVersionInfo sanitize() {
            if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(name)) {
                return null;
            }
            if (desc == null) desc = "";
            return this;
        }

        @Override
        public Object validate() {
            return sanitize();
        }

    }

    public AndroidUpdate sanitize() {
        // A missing or rejected version block rejects the whole response.
        if (android == null || android.sanitize() == null) return null;
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

}
