package com.netease.nieapp.model.userhomepage;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class UserTimeline extends BaseResponse implements ValidationUtils.Validatable {
    @at.a_2
    @at.c_2(a = "timeline")
    public List<TimelineItem> timeline;

    @Override
    public Object validate() {
        return checkValid();
    }

    public UserTimeline checkValid() {
        if (timeline == null) timeline = new ArrayList<>();
        if (ValidationUtils.anyInvalidList(timeline)) {
            return null;
        }
        return this;
    }
}
