package com.netease.nieapp.model.bridge;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

public class CallbackRequest implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "callback")
    @QDDQO
    public String callback;

    @OQ00Q(QDDQO = "cancel_callback")
    @QDDQO
    public String cancelCallback;

    @Override
    public Object validate() {
        return normalize();
    }


    /**
     * Both callbacks are required. cancelCallback is checked first, so when both are missing only
     * that one is logged.
     */
    public CallbackRequest normalize() {
        if(!ParamChecker.isNotEmpty(cancelCallback)){
            ParamChecker.logWarning("cancelCallback","invalid");
            return null;
        }else if(!ParamChecker.isNotEmpty(callback)){
            ParamChecker.logWarning("callback","invalid");
            return null;
        }
        return this;
    }
}
