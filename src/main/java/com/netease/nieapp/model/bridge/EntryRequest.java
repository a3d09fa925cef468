/*
 * Bridge request wrapping a Jumper entry and an optional callback. normalize() never rejects: it
 * returns this after turning an empty callback into null and replacing a missing entry with
 * Jumper.createEmpty().
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class EntryRequest implements ParamChecker.Validatable {

    @SerializedName("entry")
    @Expose
    public Jumper entry;

    @SerializedName("callback")
    @Expose
    public String callback;

    @Override
    public Object validate() {
        return normalize();
    }


    public EntryRequest normalize() {
        if ("".equals(callback))
            callback = null;
        // A missing entry is reported through logError, not logWarning, and is substituted rather
        // than rejected.
        if (entry == null) {
            ParamChecker.logError("entry", null);
            entry = Jumper.createEmpty();
        } else {
            entry = entry.normalize();
        }
        return this;
    }
}
