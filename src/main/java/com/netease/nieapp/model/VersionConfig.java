package com.netease.nieapp.model;

import android.text.TextUtils;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

public class VersionConfig extends BaseModel implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "Android")
    @QDDQO
    public AndroidConfig android;

    public VersionConfig verify() {
        VersionConfig vc = this;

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

        @OQ00Q(QDDQO = "min_version")
        @QDDQO
        public int minVersion;

        //the newest versionCode
        @OQ00Q(QDDQO = "cur_version")
        @QDDQO
        public int currentVersion;

        @OQ00Q(QDDQO = "desc")
        @QDDQO
        public String description;

        @OQ00Q(QDDQO = "name")
        @QDDQO
        public String name;

        @OQ00Q(QDDQO = "download_url")
        @QDDQO
        public String downloadUrl;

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
