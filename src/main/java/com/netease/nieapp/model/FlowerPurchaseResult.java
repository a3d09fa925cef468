package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

/**
 * Reply to a flower purchase: the count bought, or an error code such as "diamond not enough".
 */
public class FlowerPurchaseResult extends BaseModel implements ParamChecker.Validatable<FlowerPurchaseResult> {

    @SerializedName("code")
    @Expose
    public String code;

    @SerializedName("count")
    @Expose
    public int count;

    /**
     * A negative count is rejected; zero is valid.
     */
    @Override
    public FlowerPurchaseResult validate() {
        if (count < 0) {
            return null;
        }
        return this;
    }
}
