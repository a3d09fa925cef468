/*
 * Holds a discovery card with id, cover URL, title and entry. Unlike its sibling models, it
 * delegates the entry check to ParamChecker.isInvalid and does not normalize the entry itself.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class DiscoveryCard implements ParamChecker.Validatable {

    @Override
    public Object validate() {
        return checkValid();
    }

    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("cover_url")
    public String coverUrl;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("entry")
    public Jumper entry;

    public DiscoveryCard checkValid() {
        // The entry is tested before the text fields, so the outcome of ParamChecker.isInvalid
        // decides first.
        if (ParamChecker.isInvalid(entry) ||
                TextUtils.isEmpty(id) ||
                TextUtils.isEmpty(coverUrl) ||
                TextUtils.isEmpty(title)) {
            return null;
        }
        return this;
    }
}
