/*
 * Describes one entrance shortcut and repairs it in place on validation rather than rejecting it.
 * Missing text fields go through nullToEmpty, the color gets a fallback, and the jump target is
 * replaced or normalized, so validate always returns this instance.
 */
package com.netease.nieapp.model.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class EntranceItem implements ParamChecker.Validatable {

    @SerializedName("entry") @Expose
    public Jumper entry;

    @SerializedName("name") @Expose
    public String name;

    @SerializedName("mini_icon") @Expose
    public String miniIcon;

    @SerializedName("background_color") @Expose
    public String backgroundColor;

    public EntranceItem normalize(){
        // Validation
        miniIcon = ParamChecker.nullToEmpty(miniIcon, "icon");
        // The color is passed "#FFFFFF" as its fallback, where the other strings fall back to
        // empty.
        backgroundColor = ParamChecker.defaultIfEmpty(backgroundColor, "#FFFFFF", "color");
        name = ParamChecker.nullToEmpty(name, "name");
        // A missing target becomes an empty Jumper instead of staying null.
        if (entry == null) {
            entry = Jumper.createEmpty();
        } else {
            entry = entry.normalize();
        }

        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }


}
