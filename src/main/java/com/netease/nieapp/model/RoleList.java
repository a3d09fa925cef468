/*
 * Decodes the "roles" array into Role2 entries. validate() on the list delegates to withDefaults,
 * which passes the list through ParamChecker.validateNullableList. Each Role2 has its own
 * validate() and withDefaults() that fill its gaps.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class RoleList extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("roles")
    @Expose
    public ArrayList<Role2> roles;

    public RoleList withDefaults() {
        roles = ParamChecker.validateNullableList(roles);
        return this;
    }

    @Override
    public Object validate() {
        return withDefaults();
    }

    public static class Role2 implements ParamChecker.Validatable {

        @SerializedName("name")
        @Expose
        public String name;

        @SerializedName("role_id")
        @Expose
        public String roleId;

        @SerializedName("server")
        @Expose
        public String server;

        @SerializedName("entry")
        @Expose
        public Jumper entry;

        @SerializedName("icon")
        @Expose
        public String icon;

        @SerializedName("level_str")
        @Expose
        public String levelStr;

        public Role2 withDefaults() {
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
