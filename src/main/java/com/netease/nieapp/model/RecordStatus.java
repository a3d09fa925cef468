package com.netease.nieapp.model;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

public class RecordStatus extends BaseModel implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "record")
    @QDDQO
    public int record;

    @OQ00Q(QDDQO = "is_ended")
    @QDDQO
    public boolean isEnded;


    public RecordStatus verify() {
        RecordStatus tellerAccount = this;

        return tellerAccount;
    }

    @Override
    public Object validate() {
        return verify();
    }
}
