/*
 * A notification action that carries a jump entry. Both normalize and validate run resolveEntry,
 * which replaces a missing entry with an empty Jumper, normalizes it and returns this instance.
 */
package com.netease.nieapp.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

/**
 * 通用动作
 */
public class EntryAction extends NotificationAction implements ParamChecker.Validatable {

    @SerializedName("entry") @Expose
    public Jumper entry;

    @Override
    public NotificationAction normalize() {
        return resolveEntry();
    }

    public EntryAction resolveEntry() {
        ParamChecker.logError("entry", null);
        if (entry == null) {
            entry = Jumper.createEmpty();
        }

        // Normalization runs on a received entry and on a freshly created one alike.
        entry = entry.normalize();

        return this;
    }

    @Override
    public Object validate() {
        return resolveEntry();
    }

}
