/*
 * Holds the Android menu configuration from JSON and passes validation only when
 * ParamChecker.isInvalid accepts that MenuConfig, returning itself or null.
 */
package com.netease.nieapp.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

public class SwitchConfig extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("Android")
    @Expose
    public MenuConfig android;

    public SwitchConfig normalize() {
        SwitchConfig result = this;
        if(ParamChecker.isInvalid(android)){
            // The warning is logged under the key switchz, not Android.
            ParamChecker.logWarning("switchz", "invalid");
            result = null;
        }
        return result;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
