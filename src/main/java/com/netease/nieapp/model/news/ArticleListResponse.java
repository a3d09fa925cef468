package com.netease.nieapp.model.news;

import com.QDDQO.QDDQO.QD00Q;
import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class ArticleListResponse extends BaseModel implements ParamChecker.Validatable{
    @OQ00Q(QDDQO = "articles")
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    public ArrayList<QD00Q> articles;

    @OQ00Q(QDDQO = "articles_parsed")
    @com.QDDQO.QDDQO.QDDQO.QDDQO
    public ArrayList<BaseNews> parsedArticles;

    /**
     * Keeps the raw articles and rebuilds parsedArticles from them. Null articles give an empty
     * list rather than null.
     */
    public ArticleListResponse normalize() {
        parsedArticles = BaseNews.parseNewsList(articles);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
