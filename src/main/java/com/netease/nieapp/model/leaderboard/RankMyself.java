/*
 * The current user's row on a leaderboard, made of an icon, role id, rank order, grouped attribute
 * cells and an optional jump entry. sanitize rejects an entirely empty entry, applies the no-rank
 * rule below, normalizes the jump entry and checks every attribute cell.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import android.support.annotation.Nullable;


import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class RankMyself implements ParamChecker.Validatable {
    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("no_rank_text")
    public String noRankText;

    @Expose
    @SerializedName("order")
    public int order;

    @Expose
    @SerializedName("attributes")
    public RankCellText attributes[][];

    @Expose
    @SerializedName("entry")
    @Nullable
    public Jumper entry;

    @Expose
    @SerializedName("role_id")
    @Nullable
    public String roleId;

    public RankMyself sanitize() {
        if (icon == null && roleId == null && attributes == null && TextUtils.isEmpty(noRankText)) {
            return null;
        }

        // without a no-rank text, both icon and role id are required
        if (TextUtils.isEmpty(noRankText) && (TextUtils.isEmpty(icon) || TextUtils.isEmpty(roleId))) {
            return null;
        }
        if (entry != null) {
            entry = entry.normalize();
        }
        // Null attributes become an empty array, and order is never checked.
        if (attributes == null) {
            attributes = new RankCellText[0][0];
        }

        for (RankCellText[] attributeGroup : attributes) {
            // Reassigning the loop variable only makes a null group iterate as empty, and the
            // array itself keeps its null element.
            if (attributeGroup == null) attributeGroup = new RankCellText[0];
            for (RankCellText attr : attributeGroup) {
                if (ParamChecker.isInvalid(attr)) return null;
            }
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

}
