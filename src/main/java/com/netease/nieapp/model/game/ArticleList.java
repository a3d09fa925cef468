/*
 * Holds a page of articles as raw JSON items and, on validation, converts them into parsed news
 * objects stored alongside the raw list; validate simply delegates to normalize, which always
 * returns this instance.
 */
package com.netease.nieapp.model.game;

import com.google.gson.JsonElement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class ArticleList extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("items") @Expose
    public ArrayList<JsonElement> items;

    @SerializedName("articles_parsed") @Expose
    public ArrayList<BaseNews> articles;

    public ArticleList normalize() {
        articles = BaseNews.parseNewsList(items);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
