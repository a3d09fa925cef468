/*
 * The viewer's own ranking entry: position, icon, role id, rows of styled text, an optional entry
 * link and a fallback text for when there is no rank. normalize accepts either a non-empty
 * noRankText or a non-empty icon together with a role id, and rejects the entry if any attribute
 * fails validation.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import android.support.annotation.Nullable;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;


public class MyRank implements ParamChecker.Validatable {
    @Expose
    @SerializedName(value = "order")
    public int order;

    @Expose
    @SerializedName(value = "icon")
    public String icon;

    @Expose
    @SerializedName(value = "role_id")
    @Nullable
    public String roleId;

    @Expose
    @SerializedName(value = "attributes")
    public TextAttribute[][] attributes;

    @Expose
    @SerializedName(value = "no_rank_text")
    public String noRankText;

    @Expose
    @SerializedName(value = "entry")
    @Nullable
    public Jumper entry;

    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * When all four display fields are absent there is nothing to show, so the entry is dropped.
     */
    public MyRank normalize() {
        if (icon == null
                && roleId == null
                && attributes == null
                && TextUtils.isEmpty(noRankText)) {
            return null;
        }

        // Without no-rank text the entry must work as a ranked row; for example, icon "a.png" with
        // a null roleId returns null.
        if (TextUtils.isEmpty(noRankText)) {
            if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(roleId)) {
                return null;
            }
        }

        if (entry != null) {
            entry = entry.normalize();
        }

        if(attributes == null) {
            attributes = new TextAttribute[0][];
        }
        // The loop variable shadows the field, so a null row is replaced only locally and is
        // iterated as empty.
        for (TextAttribute[] attributes : attributes) {
            if (attributes == null) {
                attributes = new TextAttribute[0];
            }
            for (TextAttribute attribute : attributes) {
                if (ParamChecker.isInvalid(attribute)) {
                    return null;
                }
            }
        }

        return this;
    }
}
