package com.netease.nieapp.model.bridge;

import android.text.TextUtils;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

public class GameIdValidator implements ParamChecker.Validatable {
    @OQ00Q(QDDQO = "gameid")
    @QDDQO
    public String gameId;

    @Override
    public Object validate() {
        return normalize();
    }


    /**
     * TextUtils.isEmpty treats null and zero-length ids as missing; whitespace-only ids still
     * pass.
     */
    public GameIdValidator normalize() {
        if(TextUtils.isEmpty(gameId)){
            ParamChecker.logWarning("gameId",gameId);
            return null;
        }else {
            return this;
        }
    }
}
