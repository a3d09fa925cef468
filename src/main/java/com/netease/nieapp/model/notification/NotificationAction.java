/*
 * Base notification action keyed by a type string. normalize replaces a null type with an empty
 * string, and createDefault returns a fresh, already normalized instance with that empty type.
 */
package com.netease.nieapp.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


/**
 * 通知动作
 */
public class NotificationAction {

    @SerializedName("type") @Expose
    public String type; // 类型：news, friend-request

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
