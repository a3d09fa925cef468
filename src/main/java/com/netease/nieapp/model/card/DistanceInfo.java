package com.netease.nieapp.model.card;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

public class DistanceInfo implements ParamChecker.Validatable{

    @OQ00Q(QDDQO = "distance")
    @QDDQO
    public int distance;

    @OQ00Q(QDDQO = "desc")
    @QDDQO
    public String description;

    /**
     * Never returns null. desc defaults through nullToEmpty, and a negative distance is logged and
     * set to 0 (-5 gives 0).
     */
    public DistanceInfo normalize(){
        description = ParamChecker.nullToEmpty(description, "desc");
        if(distance < 0){
            ParamChecker.logError("distance", "" + distance);
            distance = 0;
        }
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
