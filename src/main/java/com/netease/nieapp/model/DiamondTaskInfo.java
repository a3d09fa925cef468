package com.netease.nieapp.model;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

public class DiamondTaskInfo extends BaseModel implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "remain_task_count")
    @QDDQO
    public int remainTaskCount;

    @OQ00Q(QDDQO = "diamond_count")
    @QDDQO
    public int diamondCount;

    public DiamondTaskInfo verify() {
        DiamondTaskInfo diamondTaskInfo = this;

        if (diamondCount < 0) {
            ParamChecker.logWarning("diamondCount", "error: " + diamondCount);
            diamondTaskInfo = null;
        } else if (remainTaskCount < 0) {
            ParamChecker.logWarning("remainTaskCount", "error: " + remainTaskCount);
            diamondTaskInfo = null;
        }

        return diamondTaskInfo;
    }

    @Override
    public Object validate() {
        return verify();
    }
}
