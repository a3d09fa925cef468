/*
 * One leaderboard row: position, icon, role id, styled attribute rows, an optional entry link and
 * a rank value whose shape depends on rankValueType. normalize rejects positions below 1 and hides
 * the icon when there is none. It then accepts only two rank value types, one that uses the single
 * rankValue string and one that uses the rankValueDetail list.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import android.support.annotation.Nullable;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

import text.codec.StringDecoder;

public class RankBoard implements ParamChecker.Validatable {
    @Expose
    @SerializedName(value = "icon")
    public String icon;

    @Expose
    @SerializedName(value = "hide_icon")
    public boolean hideIcon;

    @Expose
    @SerializedName(value = "role_id")
    @Nullable
    public String roleId;

    @Expose
    @SerializedName(value = "order")
    public int order;

    @Expose
    @SerializedName(value = "rank_value_type")
    public String rankValueType;

    @Expose
    @SerializedName(value = "rank_value_detail")
    public String[] rankValueDetail;

    @Expose
    @SerializedName(value = "rank_value")
    public String rankValue;

    @Expose
    @SerializedName(value = "attributes")
    public TextAttribute[][] attributes;

    @Expose
    @SerializedName(value = "entry")
    @Nullable
    public Jumper entry;

    @Override
    public Object validate() {
        return normalize();
    }

    public RankBoard normalize() {
        // Positions start at 1, so 0 and negative values are dropped.
        if (order < 1) {
            return null;
        }

        if (TextUtils.isEmpty(icon)) {
            hideIcon = true;
        }

        if (entry != null) {
            entry = entry.normalize();
        }

        if(attributes == null) {
            attributes = new TextAttribute[0][];
        }
        // The loop variable shadows the field, so a null row is iterated as empty and stays null
        // in the array.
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

        // A missing type is set to a default decoded type and, as in the first type branch, gets a
        // fallback rankValue when none was sent.
        if (TextUtils.isEmpty(rankValueType)) {
            rankValueType = StringDecoder.decode("");
            if (rankValue == null) {
                rankValue = Defaults.EMPTY_FIRST;
            }
            return this;
        }

        if (rankValueType.equals(StringDecoder.decode(""))) {
            if (rankValue == null) {
                rankValue = Defaults.EMPTY_FIRST;
            }
        } else if (rankValueType.equals(StringDecoder.decode(""))) {
            // The detail type needs every detail string to be non-empty; a null list becomes empty
            // and passes.
            if (rankValueDetail == null) {
                rankValueDetail = new String[0];
            }
            for (String detail : rankValueDetail) {
                if (TextUtils.isEmpty(detail)) {
                    return null;
                }
            }
        } else {
            // Any other type rejects the whole row.
            return null;
        }

        return this;
    }

    /**
     * Fallback rank value strings; only EMPTY_FIRST is used in this class.
     */
    public static class Defaults {
        public static final String EMPTY_FIRST = "";
        public static final String EMPTY_SECOND = "";
    }
}
