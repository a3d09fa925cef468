/*
 * Gson-mapped group description; validate delegates to normalize, which passes each of the three
 * string fields through ParamChecker.nullToEmpty, keyed by its JSON name.
 */
package com.netease.nieapp.model.stzb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;

/**
 * 分组描述
 */

public class GroupDesc implements ParamChecker.Validatable {

    /** 分组属性 */
    @SerializedName("attr") @Expose
    public String attr;

    /** 成员 */
    @SerializedName("members") @Expose
    public String members;

    /** 分组名称 */
    @SerializedName("name") @Expose
    public String name;

    /**
     * Changes the fields in place and returns this, so the result is never null.
     */
    public GroupDesc normalize() {
        this.attr = ParamChecker.nullToEmpty(this.attr, "attr");
        this.members = ParamChecker.nullToEmpty(this.members, "members");
        this.name = ParamChecker.nullToEmpty(this.name, "name");
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
