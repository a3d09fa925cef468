/*
 * Wraps the heroes array of a BaseModel response; validate runs sanitize, which replaces the list
 * with validateNullableList's result and always returns the same non-null HeroList.
 */
package com.netease.nieapp.model.stzb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class HeroList extends BaseModel implements ParamChecker.Validatable {
    
    @SerializedName("heroes")
    @Expose
    public ArrayList<Hero> heroes;

    public HeroList sanitize() {
        heroes = ParamChecker.validateNullableList(heroes);
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
