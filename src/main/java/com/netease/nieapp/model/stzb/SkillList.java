/*
 * Wraps the skills array of a BaseModel response; validate runs sanitize, which swaps in
 * validateNullableList's result for the list and always returns this SkillList rather than null.
 */
package com.netease.nieapp.model.stzb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class SkillList extends BaseModel implements ParamChecker.Validatable {
    @SerializedName("skills")
    @Expose
    public ArrayList<Skill> skills;

    public SkillList sanitize() {
        skills = ParamChecker.validateNullableList(skills);
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
