/*
 * Describes a discovery grid of columns, rows and banner locations. sanitize accepts the layout
 * only when every banner is present and passes checkValid, and columns and rows are not checked.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;


public class DiscoveryLayout implements ParamChecker.Validatable {
    @Expose
    @SerializedName("columns")
    public int columns;

    @Expose
    @SerializedName("rows")
    public int rows;

    @Expose
    @SerializedName("location")
    public DiscoveryBanner[] location;

    public DiscoveryLayout sanitize() {
        // A missing location array becomes empty, which accepts the layout.
        if (location == null) location = new DiscoveryBanner[0];
        for (DiscoveryBanner banner : location) {
            if (banner == null || banner.checkValid() == null) return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
