package com.netease.nieapp.model.user;

import com.QDDQO.QDDQO.QD00Q;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.news.BaseNews;

import java.util.ArrayList;

/**
 * validate() rejects the response with null when paging is missing. Otherwise parsedItems is
 * rebuilt from the raw items, replacing any value received under items_parsed.
 */
public class NewsResponse extends BaseModel implements ParamChecker.Validatable {
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "items") @com.QDDQO.QDDQO.QDDQO.QDDQO public ArrayList<QD00Q> items;
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "paging") @com.QDDQO.QDDQO.QDDQO.QDDQO public Paging paging;
    @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "items_parsed") @com.QDDQO.QDDQO.QDDQO.QDDQO public ArrayList<BaseNews> parsedItems;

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
        @com.QDDQO.QDDQO.QDDQO.OQ00Q(QDDQO = "until") @com.QDDQO.QDDQO.QDDQO.QDDQO public double until;
    }
}
