package com.netease.nieapp.model.discovery;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ValidationUtils;

import java.util.ArrayList;

public class ActivityPage extends BaseResponse implements ValidationUtils.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @at.a_2
    @at.c_2(a = "activities")
    public ArrayList<DiscoveryBanner> activities;

    public ActivityPage checkValid() {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        for (DiscoveryBanner item : activities) {
            if (item.checkValid() == null) {
                return null;
            }
        }
        return this;
    }
}
