package com.netease.nieapp.model.leaderboard;

import android.text.TextUtils;

import c.Nullable;

import at.Expose;

import com.netease.nieapp.model.Action;
import com.netease.nieapp.util.DataValidator;

public class RankMyself implements DataValidator.Validatable {
    @Expose
    @at.SerializedName(a = "icon")
    public String icon;

    @Expose
    @at.SerializedName(a = "no_rank_text")
    public String noRankText;

    @Expose
    @at.SerializedName(a = "order")
    public int order;

    @Expose
    @at.SerializedName(a = "attributes")
    public RankCellText attributes[][];

    @Expose
    @at.SerializedName(a = "entry")
    @Nullable
    public Action entry;

    @Expose
    @at.SerializedName(a = "role_id")
    @Nullable
    public String roleId;

    public RankMyself sanitize() {
        // A block with no icon, role id, attributes or no-rank text carries nothing to show and is
        // dropped.
        if (icon == null && roleId == null && attributes == null && TextUtils.isEmpty(noRankText)) {
            return null;
        }

        // without a no-rank text, both icon and role id are required
        if (TextUtils.isEmpty(noRankText) && (TextUtils.isEmpty(icon) || TextUtils.isEmpty(roleId))) {
            return null;
        }
        // entry is optional; when present it is replaced by its normalized form.
        if (entry != null) {
            entry = entry.normalize();
        }
        // Missing attributes become an empty array. Any invalid cell rejects the block, which
        // RankListPage then clears to null.
        if (attributes == null) {
            attributes = new RankCellText[0][0];
        }

        for (RankCellText[] attributeGroup : attributes) {
            if (attributeGroup == null) attributeGroup = new RankCellText[0];
            for (RankCellText attr : attributeGroup) {
                if (DataValidator.isInvalid(attr)) return null;
            }
        }
        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

}
