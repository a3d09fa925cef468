/*
 * Response model for article news under the "articles" JSON key; validate delegates to checkValid,
 * which treats a missing list as empty so an empty response still passes.
 */
package com.netease.nieapp.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class ArticleNewsList extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("articles")
    public ArrayList<BaseNews> articles;

    @Override
    public Object validate() {
        return checkValid();
    }

    public ArticleNewsList checkValid() {
        if (articles == null) {
            articles = new ArrayList<>();
        }

        for (BaseNews item : articles) {
            // A single item that ParamChecker flags as invalid makes the whole list return null
            // instead of being dropped.
            if (ParamChecker.isInvalid(item)) {
                return null;
            }
        }

        return this;
    }
}
