/*
 * Titled group of TargetItem banners with an entry link. normalize, via validate, always returns
 * the section: a null title becomes empty, a missing entry is replaced by Jumper.createEmpty with
 * a warning, a present entry is normalized, and the banner array is filtered through
 * ParamChecker.validateArray.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.Jumper;

public class BannerSection implements ParamChecker.Validatable {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("entry")
    @Expose
    public Jumper entry;
    @SerializedName("banners")
    @Expose
    public TargetItem[] banners;

    @Override
    public Object validate() {
        return normalize();
    }

    public BannerSection normalize() {
        title = ParamChecker.nullToEmpty(title, "title");

        if (entry == null) {
            ParamChecker.logWarning("entry", null);
            entry = Jumper.createEmpty();
        } else {
            entry = entry.normalize();
        }

        banners = ParamChecker.validateArray(banners, TargetItem.class);
        return this;
    }
}
