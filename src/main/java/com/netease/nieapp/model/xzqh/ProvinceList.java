/*
 * Wraps the province list of a JSON response and validates it as a whole: a null list becomes
 * empty, and a single province failing Province.checkValid makes checkValid, and so validate,
 * return null instead of dropping that province.
 */
package com.netease.nieapp.model.xzqh;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

/**
 * json要返回省份列表
 */
public class ProvinceList implements ParamChecker.Validatable {
    @SerializedName("provinces")
    @Expose
    public ArrayList<Province> provinces;

    public ProvinceList checkValid() {
        if(provinces == null) {
            provinces = new ArrayList<Province>();
        }

        for(Province p: provinces) {
            if(p.checkValid() == null) {
                ParamChecker.logWarning("province","invalid");
                return null;
            }
        }

        return this;
    }

    @Override
    public Object validate() {
        return checkValid();
    }
}
