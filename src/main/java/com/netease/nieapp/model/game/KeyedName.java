/*
 * Pairs a key with a display name and rejects the pair, by returning null from validation, when
 * either one is empty; the name is checked before the key.
 */
package com.netease.nieapp.model.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

/**
 * 键名
 */
public class KeyedName implements ParamChecker.Validatable {

    @SerializedName("key") @Expose
    public String key;

    @SerializedName("name") @Expose
    public String name;

    public KeyedName normalize() {
        if (!ParamChecker.checkNotEmpty(name, "name")) {
            return null;
        }

        if (!ParamChecker.checkNotEmpty(key, "key")) {
            return null;
        }

        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
