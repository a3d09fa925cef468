/*
 * Holds a time-limited discovery banner with an id, image URL, title, view count and entry Jumper.
 * checkValid requires every text field, a non-negative view count and a valid time window, then
 * normalizes the entry.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class DiscoveryBanner implements ParamChecker.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("banner_url")
    public String bannerUrl;

    @Expose
    @SerializedName("begin_time")
    public long beginTime;

    @Expose
    @SerializedName("end_time")
    public long endTime;

    @Expose
    @SerializedName("entry")
    public Jumper entry;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("view_count")
    public int viewCount;

    public DiscoveryBanner checkValid() {
        // Both times must be positive and begin must be strictly before end: begin 100 with end
        // 200 passes, while begin 200 with end 200, or begin 0, gives null.
        if (TextUtils.isEmpty(id) ||
                TextUtils.isEmpty(bannerUrl) ||
                beginTime <= 0 ||
                endTime <= 0 ||
                beginTime >= endTime ||
                entry == null ||
                TextUtils.isEmpty(title) ||
                viewCount < 0) {
            return null;
        }
        entry = entry.normalize();
        return this;
    }
}
