/*
 * Extends CallbackParam with an identifier string, and makes both sanitize() and validate() run
 * the same normalize().
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class IdentifierValidator extends CallbackParam {

    @SerializedName("identifier")
    @Expose
    public String identifier;

    @Override
    public CallbackParam sanitize() {
        return normalize();
    }

    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * The parent's sanitize() runs first, and a null result there short-circuits. super is
     * required, since the plain sanitize() here would recurse into normalize().
     */
    public IdentifierValidator normalize() {
        if (super.sanitize() == null) {
            return null;
        }
        if (StringUtils.isEmpty(identifier)) {
            ParamChecker.logWarning("identifier", identifier);
            return null;
        }
        return this;
    }
}
