/*
 * Holds a titled section with an entry Jumper and an array of DiscoveryTarget banners. Validation
 * requires the title and entry, normalizes the entry, turns a null array into an empty one and
 * rejects the section if any banner is invalid.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class ActivitySection implements ParamChecker.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("entry")
    public Jumper entry;

    @Expose
    @SerializedName("banners")
    public DiscoveryTarget[] banners;

    public ActivitySection checkValid() {
        if (TextUtils.isEmpty(title) || entry == null) {
            return null;
        }
        // The entry is normalized before the banners are checked, so it stays changed even when a
        // banner later rejects the section.
        entry = entry.normalize();
        if (banners == null) {
            banners = new DiscoveryTarget[0];
        }
        for (DiscoveryTarget item : banners) {
            if (item.checkValid() == null) {
                return null;
            }
        }

        return this;
    }
}
