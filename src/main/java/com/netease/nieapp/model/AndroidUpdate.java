package com.netease.nieapp.model;

import android.text.TextUtils;

import at.Expose;

import com.netease.nieapp.util.DataValidator;

public class AndroidUpdate extends BaseResponse implements DataValidator.Validatable {

    @Expose
    @at.SerializedName(a = "Android")
    public AndroidVersionInfo android;

    public static class AndroidVersionInfo implements DataValidator.Validatable {
        @Expose
        @at.SerializedName(a = "min_version")
        public int minVersion;

        @Expose
        @at.SerializedName(a = "cur_version")
        public int curVersion;

        @Expose
        @at.SerializedName(a = "download_url")
        public String downloadUrl;

        @Expose
        @at.SerializedName(a = "name")
        public String name;

        @Expose
        @at.SerializedName(a = "desc")
        public String desc;

        /**
         * Download URL and name are required, and a null description becomes an empty string. The
         * version numbers are not checked.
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
        // The nested sanitize fills in the description on android itself, so its return value only
        // serves as a pass/fail test.
        if (android == null || android.sanitize() == null) return null;
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

}
