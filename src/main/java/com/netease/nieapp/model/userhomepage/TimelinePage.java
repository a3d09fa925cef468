package com.netease.nieapp.model.userhomepage;

import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.List;

public class TimelinePage extends BaseModel implements ParamChecker.Validatable {

    @com.QDDQO.QDDQO.QDDQO.QDDQO
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "timeline")
    public List<TimelineItem> timeline;

    /**
     * A null timeline is passed to validateNullableList as is. The page itself is never rejected.
     */
    public TimelinePage normalize() {
        timeline = ParamChecker.validateNullableList(timeline);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
