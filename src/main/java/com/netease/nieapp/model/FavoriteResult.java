package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

/**
 * Reply to a bookmark change: the id of the bookmarked item. A reply without one is invalid.
 */
public class FavoriteResult extends BaseModel implements ParamChecker.Validatable {
    @Expose
    @SerializedName("favorite_id")
    public String favoriteId;

    @Override
    public Object validate() {
        return favoriteId == null ? null : this;
    }
}
