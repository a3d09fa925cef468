/*
 * Holds a page of news as raw JSON elements plus paging data, and turns the raw elements into
 * BaseNews objects during validation. parseItems rejects the response with null when paging is
 * missing; otherwise it fills parsedItems from BaseNews.parseNewsList over items, replacing any
 * items_parsed value that came from JSON, and returns this.
 */
package com.netease.nieapp.model.user;

import com.google.gson.JsonElement;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.news.BaseNews;

import java.util.ArrayList;

public class NewsResponse extends BaseModel implements ParamChecker.Validatable {
    @com.google.gson.annotations.SerializedName("items") @com.google.gson.annotations.Expose public ArrayList<JsonElement> items;
    @com.google.gson.annotations.SerializedName("paging") @com.google.gson.annotations.Expose public Paging paging;
    @com.google.gson.annotations.SerializedName("items_parsed") @com.google.gson.annotations.Expose public ArrayList<BaseNews> parsedItems;

    public NewsResponse parseItems() {
        if (paging == null) {
            return null;
        }
        parsedItems = BaseNews.parseNewsList(items);
        return this;
    }

    @Override
    public Object validate() {
        return parseItems();
    }

    public static class Paging {
        @com.google.gson.annotations.SerializedName("until") @com.google.gson.annotations.Expose public double until;
    }
}
