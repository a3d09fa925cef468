/*
 * Wraps a TalentDetail of Talent entries and a string array, read from JSON by Gson.
 * TalentDetail.normalize always returns this after replacing both fields with ParamChecker
 * results. Because of that, TalentSet.normalize gives null only when talents was missing.
 */
package com.netease.nieapp.model.qnyh;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

import java.util.List;

public class TalentSet implements ParamChecker.Validatable {

    public static class TalentDetail implements ParamChecker.Validatable {

        @Expose
        @SerializedName("skills")
        public List<Talent> skills;

        @Expose
        @SerializedName("strings")
        public String[] strings;

        public TalentDetail normalize() {
            skills = ParamChecker.validateNullableList(skills);
            // strings is an array, so it goes through validateNonEmptyArray instead of the list
            // helpers; whatever that returns, the detail is kept.
            strings = ParamChecker.validateNonEmptyArray(strings);
            return this;
        }

        @Override
        public Object validate() {
            return normalize();
        }

    }

    @Expose
    @SerializedName("talents")
    public TalentDetail talents;

    public TalentSet normalize() {
        // talents may be null before this call. The nested result replaces it, and null makes
        // the whole set null.
        talents = talents == null ? null : talents.normalize();
        if (talents == null) {
            return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
