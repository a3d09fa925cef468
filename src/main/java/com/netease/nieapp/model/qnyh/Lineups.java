/*
 * Wraps the list of QnLineUp entries read from JSON. normalize replaces the list with the result
 * of ParamChecker.validateNullableList and always returns this, so the wrapper itself is never
 * dropped.
 */
package com.netease.nieapp.model.qnyh;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class Lineups extends BaseModel implements ParamChecker.Validatable<Lineups> {

    @Expose
    @SerializedName("lineups")
    public ArrayList<QnLineUp> lineups;

    public Lineups normalize() {
        lineups = ParamChecker.validateNullableList(lineups);
        return this;
    }

    @Override
    public Lineups validate() {
        return normalize();
    }
}
