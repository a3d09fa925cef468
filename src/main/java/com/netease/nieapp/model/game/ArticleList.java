package com.netease.nieapp.model.game;

import com.QDDQO.QDDQO.QD00Q;
import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class ArticleList extends BaseModel implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "items") @QDDQO
    public ArrayList<QD00Q> items;

    @OQ00Q(QDDQO = "articles_parsed") @QDDQO
    public ArrayList<BaseNews> articles;

    /**
     * articles is rebuilt from the raw items on every call, replacing any earlier value. This
     * method never returns null.
     */
    public ArticleList normalize() {
        articles = BaseNews.parseNewsList(items);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
