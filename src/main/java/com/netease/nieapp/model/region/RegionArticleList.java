/*
 * RegionArticleList is a response holding a list of articles. A missing list becomes empty, and
 * the whole response is rejected if any article's normalize returns null.
 */
package com.netease.nieapp.model.region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class RegionArticleList extends BaseResponse implements ParamChecker.Validatable {
    @Expose
    @SerializedName("articles")
    public ArrayList<BaseNews> articles;

    @Override
    public Object validate() {
        return checkValid();
    }

    public RegionArticleList checkValid() {
        if (articles == null)
            articles = new ArrayList<>();

        // Only the null test on normalize's result matters here. The list keeps its original
        // article objects rather than what normalize returns.
        for (BaseNews article : articles) {
            if (article.normalize() == null) return null;
        }
        return this;
    }
}
