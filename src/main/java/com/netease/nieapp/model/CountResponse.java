/*
 * Gson-mapped count response whose validate returns null for any negative count and returns this
 * same instance for zero or positive counts.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class CountResponse extends BaseResponse implements ParamChecker.Validatable {
    @SerializedName(value = "count")
    @Expose
    public int count;


    @Override
    public Object validate() {
        return checkValid();
    }


    public CountResponse checkValid(){
        if(count< 0)return null;
        return this;
    }
}
