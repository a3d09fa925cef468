/*
 * Gson-mapped news feed whose validation never rejects it: prepare rebuilds parsedItems from the
 * raw items via BaseNews.parseNewsList, overwriting any items_parsed read from JSON, and replaces
 * a null version with an empty string.
 */
package com.netease.nieapp.model;

import com.google.gson.JsonElement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class NewsFeed extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("version")
    @Expose
    public String version;

    @SerializedName("items")
    @Expose
    public ArrayList<JsonElement> items;

    @SerializedName("items_parsed")
    @Expose
    public ArrayList<BaseNews> parsedItems;

    public NewsFeed prepare() {
        parsedItems = BaseNews.parseNewsList(items);
        if (version == null) version = "";
        return this;
    }

    @Override
    public Object validate() {
        return prepare();
    }
}
