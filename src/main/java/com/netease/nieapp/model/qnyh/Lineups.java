package com.netease.nieapp.model.qnyh;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class Lineups extends BaseModel implements ParamChecker.Validatable {

    @QDDQO
    @OQ00Q(QDDQO = "lineups")
    public ArrayList<QnLineUp> lineups;

    /**
     * Never rejects the model; the lineup list is only replaced by the checker result.
     */
    public Lineups normalize() {
        lineups = ParamChecker.validateNullableList(lineups);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
