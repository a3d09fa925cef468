/*
 * Root of the hero database JSON, holding a color map, classes and heroes. resolve, run through
 * validate, passes heroes and classes to ParamChecker.validateArray, replaces a null colorMap and
 * returns the same instance.
 */
package com.netease.nieapp.model.zgmh.herodb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.HashMap;

/**
 * Herodb数据库描述。。。
 */
public class HeroDatabase extends BaseModel implements ParamChecker.Validatable {


    @SerializedName(
            value = "color_map"
    )
    @Expose
    public HashMap<String, String> colorMap;

    @SerializedName(
            value = "classes"
    )
    @Expose
    public Classes[] classes;

    @SerializedName(
            value = "heroes"
    )
    @Expose
    public Hero[] heroes;

    public String version;

    @Override
    public Object validate() {
        return resolve();
    }

    public HeroDatabase resolve() {
        heroes = ParamChecker.validateArray(heroes, Hero.class);
        classes = ParamChecker.validateArray(classes, Classes.class);
        // An empty map lets callers look up colors without a null check.
        if (colorMap == null) {
            colorMap = new HashMap<>();
        }
        return this;
    }
}
