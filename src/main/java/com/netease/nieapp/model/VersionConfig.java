/*
 * Gson-mapped app version info keyed by platform, of which only the Android block is read. The
 * outer verify succeeds only when that block exists and passes its own verify.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;

public class VersionConfig extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("Android")
    @Expose
    public AndroidConfig android;

    public VersionConfig verify() {
        VersionConfig vc = this;

        // Calling verify here also applies AndroidConfig's description default as a side effect.
        if (android == null || android.verify() == null) {
            ParamChecker.logWarning("android", "invalid");
            vc = null;
        }

        return vc;
    }

    @Override
    public Object validate() {
        return verify();
    }

    public static class AndroidConfig implements ParamChecker.Validatable {

        @SerializedName("min_version")
        @Expose
        public int minVersion;

        //the newest versionCode
        @SerializedName("cur_version")
        @Expose
        public int currentVersion;

        @SerializedName("desc")
        @Expose
        public String description;

        @SerializedName("name")
        @Expose
        public String name;

        @SerializedName("download_url")
        @Expose
        public String downloadUrl;

        /**
         * Needs non-empty downloadUrl and name; minVersion and currentVersion are not checked. A
         * null description becomes empty only on the success path, because the else-if chain stops
         * at the first failing check.
         */
        public AndroidConfig verify() {
            AndroidConfig ac = this;

            if (TextUtils.isEmpty(downloadUrl)) {
                ParamChecker.logWarning("downloadUrl", downloadUrl);
                ac = null;
            } else if (TextUtils.isEmpty(name)) {
                ParamChecker.logWarning("name", name);
                ac = null;
            } else if (description == null) {
                description = "";
            }

            return ac;
        }

        @Override
        public Object validate() {
            return verify();
        }
    }
}
