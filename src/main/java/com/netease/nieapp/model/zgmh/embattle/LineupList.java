/*
 * Wraps the lineups array of a JSON response; validate replaces that array with what
 * ParamChecker.validateArray returns for the Lineup type and always returns this list object
 * itself, never null.
 */
package com.netease.nieapp.model.zgmh.embattle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

/**
 * 阵容列表
 */
public class LineupList extends BaseModel implements ParamChecker.Validatable<LineupList> {
    @SerializedName("lineups")
    @Expose
    public Lineup[] lineups;

    public LineupList resolveLineups() {
        lineups = ParamChecker.validateArray(lineups, Lineup.class);
        return this;
    }

    @Override
    public LineupList validate() {
        return resolveLineups();
    }
}
