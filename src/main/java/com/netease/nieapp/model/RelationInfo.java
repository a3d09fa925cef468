/*
 * Holds one server relation string, normalised by withDefaults, which validate() delegates to.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class RelationInfo extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("relation")
    @Expose
    public String relation;

    public RelationInfo withDefaults() {
        // Because null becomes the string "null" first, a missing field reaches checkAllowed as
        // the same value as an explicit "null".
        if (relation == null) {
            relation = "null";
        }
        relation = ParamChecker.checkAllowed(relation, "null", "relation", "friend", "requested", "requesting", "null");
        return this;
    }

    @Override
    public Object validate() {
        return withDefaults();
    }

}
