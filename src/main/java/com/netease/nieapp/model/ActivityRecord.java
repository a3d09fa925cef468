/*
 * Holds a response with an integer record and an ended flag, read from the "record" and "is_ended"
 * JSON keys. Validation accepts every instance as it is, because normalize returns the same object
 * unchanged.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class ActivityRecord extends BaseResponse implements ParamChecker.Validatable {

    public static final int STATE_0 = 0;

    public static final int STATE_1 = 1;

    public static final int STATE_2 = 2;

    @Expose
    @SerializedName("record")
    public int record;

    @Expose
    @SerializedName("is_ended")
    public boolean isEnded;

    public ActivityRecord normalize() {
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
