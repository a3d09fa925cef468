/*
 * One page of BasicUser records plus a count. validate() delegates to withDefaults, which only
 * passes records through ParamChecker.validateNullableList.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.user.BasicUser;

import java.util.ArrayList;

public class UserPage extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("records")
    @Expose
    public ArrayList<BasicUser> records;

    /**
     * count is left as decoded, 0 when absent, and is not reconciled with records.size().
     */
    @SerializedName("count")
    @Expose
    public int count;

    public UserPage withDefaults() {
        records = ParamChecker.validateNullableList(records);
        return this;
    }

    @Override
    public Object validate() {
        return withDefaults();
    }

}
