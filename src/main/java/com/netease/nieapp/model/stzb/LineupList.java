/*
 * Gson-mapped wrapper around a list of LineUp entries; validate delegates to normalize, which
 * stores whatever ParamChecker.validateNullableList returns for lineups and hands back this.
 */
package com.netease.nieapp.model.stzb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class LineupList extends BaseModel implements ParamChecker.Validatable<LineupList> {

    @SerializedName("lineups") @Expose
    public ArrayList<LineUp> lineups;

    public LineupList normalize() {
        this.lineups = ParamChecker.validateNullableList(this.lineups);
        return this;
    }

    @Override
    public LineupList validate() {
        return normalize();
    }

}
