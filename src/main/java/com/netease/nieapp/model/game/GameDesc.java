/*
 * Carries a game's icon, name and zone background; on validation each missing string is passed
 * through nullToEmpty, and the object is always returned rather than rejected.
 */
package com.netease.nieapp.model.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class GameDesc implements ParamChecker.Validatable {

    // 图标
    @SerializedName("icon") @Expose
    public String icon;

    // 名字
    @SerializedName("name") @Expose
    public String name;

    // 游戏专区背景
    @SerializedName("zone_background") @Expose
    public String zoneBackground;

    public GameDesc normalize() {
        icon = ParamChecker.nullToEmpty(icon, "icon");
        name = ParamChecker.nullToEmpty(name, "name");
        // The label handed to ParamChecker here is "background", not the field name.
        zoneBackground = ParamChecker.nullToEmpty(zoneBackground, "background");

        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
