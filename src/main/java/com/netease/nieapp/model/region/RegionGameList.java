/*
 * RegionGameList wraps a games response. checkValid stores whatever ParamChecker.validateList
 * returns for the list and always returns this, so it never rejects the response.
 */
package com.netease.nieapp.model.region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class RegionGameList extends BaseResponse implements ParamChecker.Validatable {
    @Expose
    @SerializedName("games")
    public ArrayList<Game> games;

    @Override
    public Object validate() {
        return checkValid();
    }

    public RegionGameList checkValid() {
        games = ParamChecker.validateList(games);
        return this;
    }
}
