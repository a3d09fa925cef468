package com.netease.nieapp.model.notification;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;

/**
 * 通知动作
 */
public class NotificationAction {

    @OQ00Q(QDDQO = "type") @QDDQO
    public String type; // 类型：news, friend-request

    /**
     * The default action has type set to an empty string, never null.
     */
    public static NotificationAction createDefault() {
        return new NotificationAction().normalize();
    }

    public NotificationAction normalize() {

        if (type == null) {
            type = "";
        }

        return this;
    }

}
