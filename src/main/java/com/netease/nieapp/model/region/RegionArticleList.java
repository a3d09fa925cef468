package com.netease.nieapp.model.region;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.util.ValidationUtils;

import java.util.ArrayList;

public class RegionArticleList extends BaseResponse implements ValidationUtils.Validatable {
    @at.a_2
    @at.c_2(a = "articles")
    public ArrayList<BaseNews> articles;

    @Override
    public Object validate() {
        return checkValid();
    }

    public RegionArticleList checkValid() {
        if (articles == null)
            articles = new ArrayList<>();

        for (BaseNews article : articles) {
            if (article.checkValid() == null) return null;
        }
        return this;
    }
}
