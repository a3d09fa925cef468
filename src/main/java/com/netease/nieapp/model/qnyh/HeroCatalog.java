/*
 * Holds a level range, scene names and schools read from JSON by Gson. normalize returns null as
 * soon as ParamChecker.validateOrNull gives null for the level range, before the lists are
 * touched. Otherwise it passes scenes and schools through their ParamChecker helpers. validate
 * delegates to normalize.
 */
package com.netease.nieapp.model.qnyh;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class HeroCatalog implements ParamChecker.Validatable {

    @Expose
    @SerializedName("levels")
    public LevelRange levels;

    @Expose
    @SerializedName("scenes")
    public ArrayList<String> scenes;

    @Expose
    @SerializedName("schools")
    public ArrayList<School> schools;

    public HeroCatalog normalize() {
        levels = ParamChecker.validateOrNull(levels, "level");
        if (levels == null) {
            return null;
        }
        scenes = ParamChecker.filterNonEmptyWithTag(scenes, "scenes");
        schools = ParamChecker.validateNullableList(schools);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
