/*
 * Carries the flowers_count key as an int. sanitize replaces a negative value with zero without
 * logging it and returns the same instance, which validate passes on.
 */
package com.netease.nieapp.model.flowerboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

public class FlowerCount extends BaseModel implements ParamChecker.Validatable{
    @SerializedName("flowers_count")
    @Expose
    public int flowersCount;

    public FlowerCount sanitize() {
        if(flowersCount < 0){
            flowersCount = 0;
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

}
