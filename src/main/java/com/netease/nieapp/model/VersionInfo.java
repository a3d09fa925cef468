/*
 * Holds app update information read from the "Android" JSON key. check rejects the response when
 * that entry is missing or its normalize fails. AppVersion requires a non-empty name and download
 * URL and turns a missing description into an empty string. minVersion and curVersion are not
 * checked.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;

public class VersionInfo extends BaseResponse implements ParamChecker.Validatable {

    /**
     * Only the entry under "Android" is mapped to a field; Gson does not bind other keys in the
     * response here.
     */
    @Expose
    @SerializedName("Android")
    public AppVersion platform;

    public VersionInfo check() {
        if (platform == null) {
            return null;
        }

        if (platform.normalize() == null) {
            return null;
        }

        return this;
    }

    @Override
    public Object validate() {
        return check();
    }

    public static class AppVersion implements ParamChecker.Validatable {

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("desc")
        public String desc;

        @Expose
        @SerializedName("download_url")
        public String downloadUrl;

        @Expose
        @SerializedName("min_version")
        public int minVersion;

        @Expose
        @SerializedName("cur_version")
        public int curVersion;

        public AppVersion normalize() {
            if (TextUtils.isEmpty(downloadUrl)) {
                return null;
            }

            if (TextUtils.isEmpty(name)) {
                return null;
            }

            // Ensures desc is never null after a successful normalize.
            if (desc == null) {
                desc = "";
            }

            return this;
        }

        @Override
        public Object validate() {
            return normalize();
        }

    }

}
