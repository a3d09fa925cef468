/*
 * Gson-mapped wrapper around the activities list. normalize replaces the list with whatever
 * ParamChecker.validateNullableList returns for it and then returns this, and validate delegates
 * to normalize.
 */
package com.netease.nieapp.model.discovery;

import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class ActivityList extends BaseModel implements ParamChecker.Validatable {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("activities")
    public ArrayList<ActivityItem> activities;

    public ActivityList normalize() {
        activities = ParamChecker.validateNullableList(activities);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
