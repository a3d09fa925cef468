/*
 * Gson-mapped diamond task summary whose validation rejects the whole object when either count is
 * negative.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class DiamondTaskInfo extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("remain_task_count")
    @Expose
    public int remainTaskCount;

    @SerializedName("diamond_count")
    @Expose
    public int diamondCount;

    /**
     * Returns this when both counts are zero or more, else null; diamondCount is checked first, so
     * only its warning is logged when both are negative.
     */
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
