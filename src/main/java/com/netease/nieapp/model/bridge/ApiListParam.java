/*
 * Bridge parameter holding a list of API names and a callback; validate and sanitize return this
 * object when it is usable and null when it is rejected.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.ParamChecker.Validatable;

import java.util.ArrayList;

public class ApiListParam implements Validatable {
    @SerializedName("apis")
    @Expose
    public ArrayList<String> apis;
    @SerializedName("callback")
    @Expose
    public String callback;

    @Override
    public Object validate() {
        return sanitize();
    }

    public ApiListParam sanitize() {
        if (!ParamChecker.isNotEmpty(callback)) {
            ParamChecker.logWarning("callback", "invalid");
            return null;
        }
        // This runs only after the callback check passes, so a rejected request keeps its list as
        // it was.
        apis = ParamChecker.filterNonEmpty(apis);
        return this;
    }
}
