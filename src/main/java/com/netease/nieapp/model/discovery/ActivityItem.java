/*
 * Gson-mapped activity item with an id, time range, banner, jump entry, title, view count and
 * type. normalize rejects an item with an empty id by returning null. Otherwise it repairs each
 * field in turn, logging the bad value through ParamChecker and replacing it, and returns the same
 * object. validate is the Validatable hook and returns normalize's result unchanged.
 */
package com.netease.nieapp.model.discovery;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class ActivityItem implements ParamChecker.Validatable {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("_id")
    public String itemId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("begin_time")
    public long beginTime;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("end_time")
    public long endTime;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("banner_url")
    public String bannerUrl;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("entry")
    public Jumper entry;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("title")
    public String title;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("view_count")
    public int viewCount;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("type")
    public String type;

    // Returns null when the item has no id; otherwise repairs missing or out-of-range values
    public ActivityItem normalize() {
        // The id check comes first, so a rejected item logs only the id warning and its other
        // fields are left as parsed.
        if (StringUtils.isEmpty(itemId)) {
            ParamChecker.logWarning("id", "null");
            return null;
        } else {
            if (bannerUrl == null) {
                ParamChecker.logError("bannerUrl", bannerUrl);
                bannerUrl = "";
            }
            if (beginTime < 0) {
                ParamChecker.logError("beginTime", String.valueOf(beginTime));
                beginTime = 0;
            }
            // This runs after beginTime is clamped, so it compares against the repaired start.
            // Example: begin -5 and end 0 give begin 0; end 0 is then not after 0, so it becomes
            // 1.
            if (endTime <= beginTime) {
                ParamChecker.logError("endTime", String.valueOf(endTime));
                endTime = beginTime + 1;
            }
            // A null entry becomes an empty Jumper, while a present one is replaced by whatever
            // its own normalize returns.
            if (entry == null) {
                ParamChecker.logError("entry", null);
                entry = Jumper.createEmpty();
            } else {
                entry = entry.normalize();
            }
            if (title == null) {
                ParamChecker.logError("title", title);
                title = "";
            }
            if (viewCount < 0) {
                ParamChecker.logError("viewCount", String.valueOf(viewCount));
                viewCount = 0;
            }
            if (type == null) {
                ParamChecker.logError("type", type);
                type = "";
            }
        }
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
