/*
 * Gson-mapped record value with an ended flag.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class RecordStatus extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("record")
    @Expose
    public int record;

    @SerializedName("is_ended")
    @Expose
    public boolean isEnded;


    /**
     * Performs no checks and always returns this, so validation never rejects a record status.
     */
    public RecordStatus verify() {
        RecordStatus tellerAccount = this;

        return tellerAccount;
    }

    @Override
    public Object validate() {
        return verify();
    }
}
