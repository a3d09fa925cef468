/*
 * Wraps a list of reward records under the records key. validate delegates to sanitize, which
 * swaps the list for the result of ParamChecker.validateNullableList and always returns the same
 * instance.
 */
package com.netease.nieapp.model.flowerboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class RewardRecords extends BaseModel implements ParamChecker.Validatable{
    @SerializedName("records")
    @Expose
    public ArrayList<RewardRecord> records;

    @Override
    public Object validate() {
        return sanitize();
    }

    public RewardRecords sanitize(){
        records = ParamChecker.validateNullableList(records);
        return this;
    }
}
