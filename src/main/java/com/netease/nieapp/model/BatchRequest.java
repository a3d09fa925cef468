/*
 * Gson-mapped batch request holding a version string and a list of request items; validation never
 * rejects the object and only runs the item list through ParamChecker.validateNullableList.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class BatchRequest extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("version")
    @Expose
    public String version;

    @SerializedName("requests")
    @Expose
    public ArrayList<BatchRequestItem> requests;

    public BatchRequest prepare() {
        requests = ParamChecker.validateNullableList(requests);
        return this;
    }

    @Override
    public Object validate() {
        return prepare();
    }
}
