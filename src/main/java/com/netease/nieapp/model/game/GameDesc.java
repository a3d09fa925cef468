package com.netease.nieapp.model.game;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

public class GameDesc implements ParamChecker.Validatable {

    // 图标
    @OQ00Q(QDDQO = "icon") @QDDQO
    public String icon;

    // 名字
    @OQ00Q(QDDQO = "name") @QDDQO
    public String name;

    // 游戏专区背景
    @OQ00Q(QDDQO = "zone_background") @QDDQO
    public String zoneBackground;

    /**
     * No field is required. Null fields become empty strings, so this never rejects and always
     * returns this.
     */
    public GameDesc normalize() {
        icon = ParamChecker.nullToEmpty(icon, "icon");
        name = ParamChecker.nullToEmpty(name, "name");
        zoneBackground = ParamChecker.nullToEmpty(zoneBackground, "background");

        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
