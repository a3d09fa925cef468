package com.netease.nieapp.model.qnyh;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class HeroCatalog implements ParamChecker.Validatable {

    @QDDQO
    @OQ00Q(QDDQO = "levels")
    public LevelRange levels;

    @QDDQO
    @OQ00Q(QDDQO = "scenes")
    public ArrayList<String> scenes;

    @QDDQO
    @OQ00Q(QDDQO = "schools")
    public ArrayList<School> schools;

    /**
     * Only levels can reject the catalog. scenes and schools are replaced by filtered results, but
     * an empty or bad list never returns null.
     */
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
