/*
 * Holds a single count read by Gson from the "count" key. validate delegates to sanitize, which
 * logs a negative value, clamps it to zero and returns the same instance.
 */
package com.netease.nieapp.model.flowerboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

public class BoardCount extends BaseModel implements ParamChecker.Validatable {
    @SerializedName("count")
    @Expose
    public int count;

    public BoardCount sanitize() {
        if (count < 0) {
            ParamChecker.logError("count", "" + count);
            count = 0;
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
