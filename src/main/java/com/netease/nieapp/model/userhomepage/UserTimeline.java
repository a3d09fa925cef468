/*
 * Wraps a response timeline of TimelineItem entries. checkValid replaces a missing list with an
 * empty one, then returns null when ParamChecker.hasInvalidList flags the list and returns the
 * same object otherwise.
 */
package com.netease.nieapp.model.userhomepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;
import java.util.List;

public class UserTimeline extends BaseResponse implements ParamChecker.Validatable {
    @Expose
    @SerializedName("timeline")
    public List<TimelineItem> timeline;

    @Override
    public Object validate() {
        return checkValid();
    }

    public UserTimeline checkValid() {
        if (timeline == null) timeline = new ArrayList<>();
        if (ParamChecker.hasInvalidList(timeline)) {
            return null;
        }
        return this;
    }
}
