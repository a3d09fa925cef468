/*
 * Gson-mapped model of an activity's state: a result flag read from the key res, a progress count,
 * an activity key and an array of stages. Each stage carries an icon URL and a name.
 */
package com.netease.nieapp.model.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseModel;

public class ActivityState extends BaseModel {

    @SerializedName("res")
    @Expose
    public boolean result;

    @SerializedName("progress")
    @Expose
    public int progress;

    /**
     * Left null, not empty, when the JSON has no stages key.
     */
    @SerializedName("stages")
    @Expose
    public ActivityStage[] stages;

    @SerializedName("act_key")
    @Expose
    public String actKey;

    public static class ActivityStage {

        @SerializedName("icon")
        @Expose
        public String iconUrl;

        @SerializedName("name")
        @Expose
        public String stageName;
    }
}
