/*
 * Holds a distance and its description text; normalization only repairs values and never rejects
 * the object.
 */
package com.netease.nieapp.model.card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class DistanceInfo implements ParamChecker.Validatable{

    @SerializedName("distance")
    @Expose
    public int distance;

    @SerializedName("desc")
    @Expose
    public String description;

    /**
     * For example, distance -5 is logged as an error and reset to 0, and a null description
     * becomes empty.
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
