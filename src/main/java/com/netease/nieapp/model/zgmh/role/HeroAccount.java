/*
 * Gson model of a player's game role: its server, role name, icon, level and the heroes it owns,
 * each Hero holding an id and a level.
 */
package com.netease.nieapp.model.zgmh.role;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;

/**
 * 玩家的角色信息
 */
public class HeroAccount extends BaseModel {
    @SerializedName("server")
    @Expose
    public String server;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("icon")
    @Expose
    public String icon;

    @SerializedName("level")
    @Expose
    public int level;

    @SerializedName("heroes")
    @Expose
    public Hero[] heroes;

    /**
     * Hero is an inner, non-static class, so each instance is tied to an enclosing HeroAccount.
     */
    public class Hero {
        @SerializedName("id")
        @Expose
        public String id;

        @SerializedName("level")
        @Expose
        public int level;
    }
}
