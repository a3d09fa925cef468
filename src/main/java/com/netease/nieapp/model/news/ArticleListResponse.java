/*
 * Holds raw article JSON and derives typed news from it. normalize rebuilds parsedArticles from
 * articles through BaseNews.parseNewsList and returns this, and validate returns the same.
 */
package com.netease.nieapp.model.news;

import com.google.gson.JsonElement;

import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class ArticleListResponse extends BaseModel implements ParamChecker.Validatable{
    @SerializedName("articles")
    @com.google.gson.annotations.Expose
    public ArrayList<JsonElement> articles;

    @SerializedName("articles_parsed")
    @com.google.gson.annotations.Expose
    public ArrayList<BaseNews> parsedArticles;

    public ArticleListResponse normalize() {
        // Replaces any value deserialized from articles_parsed. A null articles list gives an
        // empty list.
        parsedArticles = BaseNews.parseNewsList(articles);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
