/*
 * Gift section of the discovery page: a title, an entry jumper and banner cards. Validation never
 * rejects it. normalize turns a missing title into an empty string, logs a missing entry and
 * replaces it with an empty jumper, normalizes an entry that is present, and passes the banners
 * through validateArray.
 */
package com.netease.nieapp.model.discovery;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class GiftSection implements ParamChecker.Validatable {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("title")
    public String title;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("entry")
    public Jumper entry;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("banners")
    public BannerCard[] banners;

    public GiftSection normalize() {
        title = ParamChecker.nullToEmpty(title, "title");
        if (entry == null) {
            ParamChecker.logError("entry", null);
            entry = Jumper.createEmpty();
        } else {
            entry = entry.normalize();
        }
        banners = ParamChecker.validateArray(banners, BannerCard.class);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
