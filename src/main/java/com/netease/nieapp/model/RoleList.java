package com.netease.nieapp.model;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

/**
 * List of a user's roles.
 */
public class RoleList extends BaseModel implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "roles")
    @QDDQO
    public ArrayList<Role2> roles;

    public RoleList withDefaults() {
        roles = ParamChecker.validateNullableList(roles);
        return this;
    }

    @Override
    public Object validate() {
        return withDefaults();
    }

    /**
     * One role. withDefaults passes each string through nullToEmpty and gives entry a fallback.
     */
    public static class Role2 implements ParamChecker.Validatable {

        @OQ00Q(QDDQO = "name")
        @QDDQO
        public String name;

        @OQ00Q(QDDQO = "role_id")
        @QDDQO
        public String roleId;

        @OQ00Q(QDDQO = "server")
        @QDDQO
        public String server;

        @OQ00Q(QDDQO = "entry")
        @QDDQO
        public Jumper entry;

        @OQ00Q(QDDQO = "icon")
        @QDDQO
        public String icon;

        @OQ00Q(QDDQO = "level_str")
        @QDDQO
        public String levelStr;

        public Role2 withDefaults() {
            // A missing or rejected entry becomes an empty Jumper instead of null. The names
            // passed are the JSON keys, e.g. "level_str" for levelStr.
            entry = ParamChecker.validateOrDefault(entry, Jumper.createEmpty(), "entry");
            icon = ParamChecker.nullToEmpty(icon, "icon");
            levelStr = ParamChecker.nullToEmpty(levelStr, "level_str");
            name = ParamChecker.nullToEmpty(name, "name");
            roleId = ParamChecker.nullToEmpty(roleId, "role_id");
            server = ParamChecker.nullToEmpty(server, "server");
            return this;
        }

        @Override
        public Object validate() {
            return withDefaults();
        }
    }

}
