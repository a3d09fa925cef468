/*
 * Wraps a notification request under the body key. Validation creates an empty request when body
 * is absent, replaces body with its normalized form, then returns this envelope.
 */
package com.netease.nieapp.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class NotificationEnvelope implements ParamChecker.Validatable {

    @SerializedName("body") @Expose
    public NotificationRequest body;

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
