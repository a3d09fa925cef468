/*
 * Holds a card with banner and icon images, a title, a view count and an entry Jumper. checkValid
 * rejects a missing text field, a missing entry or a negative count, then normalizes the entry.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class BannerCard implements ParamChecker.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @Expose
    @SerializedName("banner")
    public String banner;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("view_count")
    public int viewCount;

    @Expose
    @SerializedName("entry")
    public Jumper entry;

    public BannerCard checkValid() {
        // Zero views pass and only negative counts fail, for example viewCount 0 is accepted and
        // -1 gives null.
        if (TextUtils.isEmpty(banner) ||
                TextUtils.isEmpty(icon) ||
                TextUtils.isEmpty(title) ||
                viewCount < 0 ||
                entry == null) {
            return null;
        }
        // Normalization runs only after every check has passed, so a rejected card keeps its entry
        // untouched.
        entry = entry.normalize();
        return this;
    }
}
