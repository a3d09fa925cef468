package com.netease.nieapp.model.bridge;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class StatusResponse implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "status")
    @QDDQO
    public String status;

    @OQ00Q(QDDQO = "msg")
    @QDDQO
    public String msg;

    @Override
    public Object validate() {
        return normalize();
    }


    /**
     * Both msg and status must be non-empty; either one missing rejects the response and logs both
     * values.
     */
    public StatusResponse normalize() {
        if (StringUtils.isEmpty(msg) || StringUtils.isEmpty(status)){
            ParamChecker.logWarning("message or status","message: "+msg+", status: "+status);
            return null;
        }
        return this;
    }
}
