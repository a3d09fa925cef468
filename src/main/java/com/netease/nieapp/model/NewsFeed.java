package com.netease.nieapp.model;

import com.QDDQO.QDDQO.QD00Q;
import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class NewsFeed extends BaseModel implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "version")
    @QDDQO
    public String version;

    @OQ00Q(QDDQO = "items")
    @QDDQO
    public ArrayList<QD00Q> items;

    @OQ00Q(QDDQO = "items_parsed")
    @QDDQO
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
