/*
 * Holds one flowers_count value. sanitize logs a negative count through ParamChecker, resets it to
 * zero and returns this, so validate never yields null; for example, -4 becomes 0.
 */
package com.netease.nieapp.model.flowerboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

public class FlowersCount extends BaseModel implements ParamChecker.Validatable {
    @SerializedName("flowers_count")
    @Expose
    public int flowersCount;

    public FlowersCount sanitize() {
        if (flowersCount < 0) {
            ParamChecker.logError("flowersCount", "" + flowersCount);
            flowersCount = 0;
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
