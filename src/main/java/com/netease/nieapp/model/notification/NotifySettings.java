package com.netease.nieapp.model.notification;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

/**
 * The flags are boxed Booleans, so a field missing from the payload stays null and can be told
 * apart from an explicit false.
 */
public class NotifySettings implements ParamChecker.Validatable {

    // 铃声：默认true
    @OQ00Q(QDDQO = "sound") @QDDQO
    public Boolean soundEnabled;

    // 震动：默认true
    @OQ00Q(QDDQO = "vibrate") @QDDQO
    public Boolean vibrateEnabled;

    // 灯光：默认true
    @OQ00Q(QDDQO = "LED") @QDDQO
    public Boolean ledEnabled;

    /**
     * Only null flags become true; an explicit false is kept.
     */
    public NotifySettings normalize() {
        // 默认都开
        if (soundEnabled == null) {
            soundEnabled = true;
        }
        if (vibrateEnabled == null) {
            vibrateEnabled = true;
        }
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
