/*
 * Gson-mapped banner with an id, jump entry, cover URL and title. normalize rejects a banner whose
 * id is empty by returning null. Otherwise it replaces a null entry with an empty Jumper or
 * normalizes a present one, and turns a null cover URL or title into an empty string, logging each
 * repair. validate returns the same result.
 */
package com.netease.nieapp.model.discovery;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class BannerItem implements ParamChecker.Validatable {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("_id")
    public String itemId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("entry")
    public Jumper entry;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("cover_url")
    public String coverUrl;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("title")
    public String title;

    // Returns null when the item has no id
    public BannerItem normalize() {
        if (StringUtils.isEmpty(itemId)) {
            ParamChecker.logWarning("id", "null");
            return null;
        } else {
            if (entry == null) {
                ParamChecker.logError("entry", null);
                entry = Jumper.createEmpty();
            } else {
                entry = entry.normalize();
            }
            if (coverUrl == null) {
                // The error is logged under the key "cover", not under the field's name.
                ParamChecker.logError("cover", coverUrl);
                coverUrl = "";
            }
            if (title == null) {
                ParamChecker.logError("title", title);
                title = "";
            }
        }
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
