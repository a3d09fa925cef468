/*
 * Wraps the "total" key as an int. validate and sanitize return the same object; a negative total
 * is logged through ParamChecker and replaced by zero, so -5 becomes 0.
 */
package com.netease.nieapp.model.flowerboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

public class BoardTotal extends BaseModel implements ParamChecker.Validatable {
    @SerializedName("total")
    @Expose
    public int total;

    public BoardTotal sanitize() {
        if (total < 0) {
            ParamChecker.logError("total", "" + total);
            total = 0;
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

}
