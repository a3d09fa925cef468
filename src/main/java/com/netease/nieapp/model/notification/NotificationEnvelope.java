package com.netease.nieapp.model.notification;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

public class NotificationEnvelope implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "body") @QDDQO
    public NotificationRequest body;

    /**
     * A missing body is replaced with a new request before normalizing, so body is never null
     * afterwards.
     */
    public NotificationEnvelope normalize(){
        if (body == null) {
            body = new NotificationRequest();
        }
        body = body.normalize();
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
