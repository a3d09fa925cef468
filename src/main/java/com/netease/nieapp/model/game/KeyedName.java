package com.netease.nieapp.model.game;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

/**
 * 键名
 */
public class KeyedName implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "key") @QDDQO
    public String key;

    @OQ00Q(QDDQO = "name") @QDDQO
    public String name;

    /**
     * Both name and key are required, and a missing one rejects the item with null. name is
     * checked first.
     */
    public KeyedName normalize() {
        if (!ParamChecker.checkNotEmpty(name, "name")) {
            return null;
        }

        if (!ParamChecker.checkNotEmpty(key, "key")) {
            return null;
        }

        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
