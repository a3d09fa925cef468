/*
 * Holds the sound, vibration and LED switches of a notification as nullable Booleans, so an absent
 * JSON key can be told apart from an explicit false. normalize turns each absent switch on and
 * returns this.
 */
package com.netease.nieapp.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class NotifySettings implements ParamChecker.Validatable {

    // 铃声：默认true
    @SerializedName("sound") @Expose
    public Boolean soundEnabled;

    // 震动：默认true
    @SerializedName("vibrate") @Expose
    public Boolean vibrateEnabled;

    // 灯光：默认true
    @SerializedName("LED") @Expose
    public Boolean ledEnabled;

    public NotifySettings normalize() {
        // 默认都开
        if (soundEnabled == null) {
            soundEnabled = true;
        }
        if (vibrateEnabled == null) {
            vibrateEnabled = true;
        }
        // An explicit false from the payload is kept; only null is replaced.
        if (ledEnabled == null) {
            ledEnabled = true;
        }

        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
