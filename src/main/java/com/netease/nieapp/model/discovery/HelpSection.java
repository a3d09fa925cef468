/*
 * Gson-mapped help section with a title, jump entry and array of expert articles. normalize
 * rejects the section when the title is empty or the entry is null, then normalizes the entry. It
 * then requires every article's sanitize to return non-null. validate returns the same result.
 */
package com.netease.nieapp.model.discovery;

import android.text.TextUtils;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class HelpSection implements ParamChecker.Validatable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("title")
    public String title;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("entry")
    public Jumper entry;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("help_list")
    public ExpertArticle[] helpList;

    // Returns null when the title or entry is missing or any listed article is invalid
    public HelpSection normalize() {
        if (TextUtils.isEmpty(title) || entry == null) {
            return null;
        }
        entry = entry.normalize();
        if (helpList == null) {
            helpList = new ExpertArticle[0];
        }
        // An empty or defaulted array passes. One failing article rejects the whole section, even
        // though the entry was already normalized.
        for (ExpertArticle item : helpList) {
            if (item.sanitize() == null) {
                return null;
            }
        }
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
