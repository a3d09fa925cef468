/*
 * Describes one game by id, name and icon; validation rejects an entry whose id is empty and fills
 * missing text fields.
 */
package com.netease.nieapp.model.card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class GameItem implements ParamChecker.Validatable{

    @SerializedName("icon")
    @Expose
    public String icon;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("_id")
    @Expose
    public String gameId;

    /**
     * An empty gameId returns null so list validation can drop the item.
     */
    public GameItem normalize(){
        if(StringUtils.isEmpty(gameId)){
            ParamChecker.logWarning("id", gameId);
            return null;
        }
        icon = ParamChecker.nullToEmpty(icon, "icon");
        name = ParamChecker.nullToEmpty(name, "name");
        return this;
    }

    @Override
    public Object validate(){
        return normalize();
    }
}
