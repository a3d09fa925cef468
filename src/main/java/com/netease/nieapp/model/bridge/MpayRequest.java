package com.netease.nieapp.model.bridge;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class MpayRequest implements ParamChecker.Validatable {
    @OQ00Q(QDDQO = "mpay_user_id")
    @QDDQO
    public String mpayUserId;

    @OQ00Q(QDDQO = "mpay_token")
    @QDDQO
    public String mpayToken;

    @OQ00Q(QDDQO = "mpay_device_id")
    @QDDQO
    public String mpayDeviceId;

    @OQ00Q(QDDQO = "url_path")
    @QDDQO
    public String urlPath;

    @OQ00Q(QDDQO = "querystring")
    @QDDQO
    public String querystring;

    @OQ00Q(QDDQO = "body")
    @QDDQO
    public String body;

    @OQ00Q(QDDQO = "callback")
    @QDDQO
    public String callback;

    @Override
    public Object validate() {
        return normalize();
    }


    /**
     * Requires callback and urlPath; every other string field is defaulted, so a successful result
     * holds no null fields.
     */
    public MpayRequest normalize() {
        if (!ParamChecker.isNotEmpty(callback) || StringUtils.isEmpty(urlPath)) {
            ParamChecker.logWarning("callback or urlPath", "callback: " + callback + ", urlPath: " + urlPath);
            return null;
        }


        // Only null is replaced here; an empty string passes through unchanged.
        if (this.querystring == null) {
            this.querystring = "";
        }

        if (this.body == null) {
            this.body = "";
        }

        if (this.mpayDeviceId == null) {
            this.mpayDeviceId = "";
        }

        if (this.mpayUserId == null) {
            this.mpayUserId = "";
        }

        if (this.mpayToken == null) {
            this.mpayToken = "";
        }

        return this;
    }
}
