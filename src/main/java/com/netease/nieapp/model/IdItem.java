/*
 * Gson-mapped wrapper for the id under the JSON key "_id". Validation returns null when that id is
 * null or empty, and otherwise returns this same instance unchanged.
 */
package com.netease.nieapp.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class IdItem extends BaseResponse implements ParamChecker.Validatable{
    @SerializedName(value = "_id")
    @Expose
    public String itemId;

    @Override
    public Object validate() {
        return checkValid();
    }

    public IdItem checkValid(){
        return TextUtils.isEmpty(itemId) ? null : this;
    }
}
