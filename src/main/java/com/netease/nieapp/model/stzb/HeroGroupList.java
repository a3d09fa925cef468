/*
 * Wraps the list of hero groups from a JSON response; sanitize, reached through validate, replaces
 * the list with validateNullableList's result and always returns this object, never null.
 */
package com.netease.nieapp.model.stzb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class HeroGroupList implements ParamChecker.Validatable {
    
    @SerializedName("groups")
    @Expose
    public ArrayList<GroupInfo> groups;

    public HeroGroupList sanitize() {
        groups = ParamChecker.validateNullableList(groups);
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
