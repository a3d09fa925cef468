/*
 * Wraps the server's "games" array. validate() delegates to withDefaults(), which passes the list
 * through ParamChecker.validateNullableList and returns this same instance.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class GameList extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("games")
    @Expose
    public ArrayList<Game> games;

    public GameList withDefaults() {
        games = ParamChecker.validateNullableList(games);
        return this;
    }

    @Override
    public Object validate() {
        return withDefaults();
    }

}
