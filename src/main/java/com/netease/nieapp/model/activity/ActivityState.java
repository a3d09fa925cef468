package com.netease.nieapp.model.activity;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.model.BaseModel;

/**
 * No validation here: stages, its entries, actKey, and each stage's icon or name may all be null
 * when read.
 */
public class ActivityState extends BaseModel {

    @OQ00Q(QDDQO = "res")
    @QDDQO
    public boolean result;

    @OQ00Q(QDDQO = "progress")
    @QDDQO
    public int progress;

    @OQ00Q(QDDQO = "stages")
    @QDDQO
    public ActivityStage[] stages;

    @OQ00Q(QDDQO = "act_key")
    @QDDQO
    public String actKey;

    public static class ActivityStage {

        @OQ00Q(QDDQO = "icon")
        @QDDQO
        public String iconUrl;

        @OQ00Q(QDDQO = "name")
        @QDDQO
        public String stageName;
    }
}
