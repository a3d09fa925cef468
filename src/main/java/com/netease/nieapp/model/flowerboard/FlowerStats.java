/*
 * Holds the rewarded and total flower counts from the server; a negative value in either one is
 * kept as parsed.
 */
package com.netease.nieapp.model.flowerboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

public class FlowerStats extends BaseModel implements ParamChecker.Validatable {
    @SerializedName("rewarded_flowers_count")
    @Expose
    public int rewardedFlowersCount;

    @SerializedName("flowers_count")
    @Expose
    public int flowersCount;

    // Rejected only when both counts are negative
    public FlowerStats sanitize() {
        // Discards the stats only when both are negative. For example, rewarded -1 with flowers 5
        // is returned as is, negative value included.
        if (rewardedFlowersCount < 0 && flowersCount < 0) {
            return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
