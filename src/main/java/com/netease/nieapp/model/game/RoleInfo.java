/*
 * Describes the player's role state by a type string. Validation returns null when the type is
 * empty, and also requires an icon when the type is "has_role".
 */
package com.netease.nieapp.model.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

/**
 * 游戏角色
 */
public class RoleInfo implements ParamChecker.Validatable {

    @SerializedName("icon") @Expose
    public String icon;

    @SerializedName("type") @Expose
    public String type;

    public RoleInfo normalize() {

        if (!ParamChecker.checkNotEmpty(type, "type")) {
            return null;
        }

        // Any other non-empty type is accepted without an icon.
        if ("has_role".equals(type)) {
            // 有角色
            if (!ParamChecker.checkNotEmpty(icon, "icon")) {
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
