package com.netease.nieapp.model.discovery;

import com.netease.nieapp.util.DataValidator;

import at.Expose;

public class DiscoveryLayout implements DataValidator.Validatable {
    @Expose
    @at.SerializedName(a = "columns")
    public int columns;

    @Expose
    @at.SerializedName(a = "rows")
    public int rows;

    @Expose
    @at.SerializedName(a = "location")
    public DiscoveryBanner[] location;

    /**
     * columns and rows are not checked. A missing location list becomes empty, and one null or
     * invalid banner rejects the whole layout and so the page.
     */
    public DiscoveryLayout sanitize() {
        if (location == null) location = new DiscoveryBanner[0];
        for (DiscoveryBanner banner : location) {
            if (banner == null || banner.sanitize() == null) return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
