/*
 * Holds a page of DiscoveryBanner items. Validation replaces a missing list with an empty one and
 * rejects the whole page when any single banner fails its own check.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class ActivityPage extends BaseResponse implements ParamChecker.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @Expose
    @SerializedName("activities")
    public ArrayList<DiscoveryBanner> activities;

    public ActivityPage checkValid() {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        // Each banner's checkValid also normalizes that banner's entry, so banners checked before
        // a failing one are already modified.
        for (DiscoveryBanner item : activities) {
            if (item.checkValid() == null) {
                return null;
            }
        }
        return this;
    }
}
