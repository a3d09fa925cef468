package com.netease.nieapp.model.qnyh;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

public class LevelRange implements ParamChecker.Validatable {

    @QDDQO
    @OQ00Q(QDDQO = "min")
    public int min;

    @QDDQO
    @OQ00Q(QDDQO = "max")
    public int max;

    public LevelRange normalize() {
        // An inverted range collapses to min, e.g. min 10, max 5 becomes 10..10. Equal bounds
        // pass.
        if (max < min) {
            ParamChecker.logError("max", "" + max);
            max = min;
        }
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
