package com.netease.nieapp.model;

import android.text.TextUtils;

import com.netease.nieapp.util.ValidationUtils;

public class VersionInfo extends BaseResponse implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "Android")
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

    public static class AppVersion implements ValidationUtils.Validatable {

        @at.a_2
        @at.c_2(a = "name")
        public String name;

        @at.a_2
        @at.c_2(a = "desc")
        public String desc;

        @at.a_2
        @at.c_2(a = "download_url")
        public String downloadUrl;

        @at.a_2
        @at.c_2(a = "min_version")
        public int minVersion;

        @at.a_2
        @at.c_2(a = "cur_version")
        public int curVersion;

        public AppVersion normalize() {
            if (TextUtils.isEmpty(downloadUrl)) {
                return null;
            }

            if (TextUtils.isEmpty(name)) {
                return null;
            }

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
