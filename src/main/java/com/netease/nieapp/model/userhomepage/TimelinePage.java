/*
 * Wraps one page of timeline items from JSON. normalize replaces the list with the result of
 * ParamChecker.validateNullableList and always returns this, so the page itself is never rejected.
 */
package com.netease.nieapp.model.userhomepage;

import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.List;

public class TimelinePage extends BaseModel implements ParamChecker.Validatable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("timeline")
    public List<TimelineItem> timeline;

    public TimelinePage normalize() {
        timeline = ParamChecker.validateNullableList(timeline);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
