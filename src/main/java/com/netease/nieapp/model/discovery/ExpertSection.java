/*
 * Holds a titled section with an entry Jumper and an array of ExpertItem. Validation requires the
 * title and entry, normalizes the entry, turns a null array into an empty one and fails when any
 * item fails.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class ExpertSection implements ParamChecker.Validatable {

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
    @SerializedName("help_list")
    public ExpertItem[] helpList;

    public ExpertSection checkValid() {
        if (TextUtils.isEmpty(title) || entry == null) {
            return null;
        }
        entry = entry.normalize();
        if (helpList == null) {
            helpList = new ExpertItem[0];
        }
        // An empty helpList passes, while a single invalid item rejects the whole section.
        for (ExpertItem item : helpList) {
            if (item.checkValid() == null) {
                return null;
            }
        }

        return this;
    }
}
