/*
 * Models the data for a game's home screen and validates it as a whole. A missing or rejected role
 * or game description makes normalize return null, which rejects the entire object. Otherwise the
 * entrance and tab lists go through validateNullableList and the recommended raw JSON is parsed
 * into news articles.
 */
package com.netease.nieapp.model.game;

import com.google.gson.JsonElement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class GameHomeData extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("recommended") @Expose
    public ArrayList<JsonElement> recommended;

    @SerializedName("tabs") @Expose
    public ArrayList<KeyedName> tabs;

    @SerializedName("entrances") @Expose
    public ArrayList<EntranceItem> entrances;

    @SerializedName("game_desc") @Expose
    public GameDesc gameDesc;

    @SerializedName("role") @Expose
    public RoleInfo role;

    // 补充解析的字段
    @SerializedName("articles_parsed") @Expose
    public ArrayList<BaseNews> articles;

    public GameHomeData normalize() {
        // checkOrNull replaces role with its checked result; when that is null, normalize returns
        // null and skips every later step.
        role = ParamChecker.checkOrNull(role, "role");
        if (role == null) {
            return null;
        }

        gameDesc = ParamChecker.checkOrNull(gameDesc, "gameDesc");
        if (gameDesc == null) {
            return null;
        }

        entrances = ParamChecker.validateNullableList(entrances);
        tabs = ParamChecker.validateNullableList(tabs);

        articles = BaseNews.parseNewsList(recommended);

        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
