package com.netease.nieapp.model.game;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

/**
 * 游戏角色
 */
public class RoleInfo implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "icon") @QDDQO
    public String icon;

    @OQ00Q(QDDQO = "type") @QDDQO
    public String type;

    /**
     * type is always required. icon is required only when type is "has_role"; other types pass
     * without an icon.
     */
    public RoleInfo normalize() {

        if (!ParamChecker.checkNotEmpty(type, "type")) {
            return null;
        }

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
