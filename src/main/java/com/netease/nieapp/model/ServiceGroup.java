package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.config.MenuConfig;

/**
 * The service tab's entries, in rows; the tab draws a divider after each row.
 */
public class ServiceGroup {
    @SerializedName("entries")
    @Expose
    public MenuConfig.MenuItem2[][] entries;
}
