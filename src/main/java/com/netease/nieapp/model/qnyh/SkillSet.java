/*
 * Wraps a SkillDetail of strings and Skill entries read from JSON by Gson. SkillSet.normalize
 * keeps itself only when ParamChecker.checkOrNull returns the detail as non-null.
 * SkillDetail.normalize returns null when ParamChecker.filterNonEmpty returns null for strings.
 */
package com.netease.nieapp.model.qnyh;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

import java.util.List;

public class SkillSet implements ParamChecker.Validatable {

    public static class SkillDetail implements ParamChecker.Validatable {

        @Expose
        @SerializedName("strings")
        public List<String> strings;

        @Expose
        @SerializedName("skills")
        public List<Skill> skills;

        public SkillDetail normalize() {
            // Skills are cleaned before the strings check, so this field is already replaced even
            // when the detail is then rejected.
            skills = ParamChecker.validateNullableList(skills);
            if ((strings = ParamChecker.filterNonEmpty(strings)) == null) {
                return null;
            }
            return this;
        }

        @Override
        public Object validate() {
            return normalize();
        }

    }

    @Expose
    @SerializedName("skills")
    public SkillDetail skills;

    public SkillSet normalize() {
        if ((skills = ParamChecker.checkOrNull(skills, "skills")) == null) {
            return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
