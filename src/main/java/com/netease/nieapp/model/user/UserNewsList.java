package com.netease.nieapp.model.user;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.util.ValidationUtils;

import java.util.ArrayList;

public class UserNewsList extends BaseResponse implements ValidationUtils.Validatable {
    @at.a_2
    @at.c_2(a = "items")
    public ArrayList<BaseNews> items;

    @Override
    public Object validate() {
        return checkValid();
    }

    public UserNewsList checkValid() {
        if (items == null) items = new ArrayList<>();
        for (BaseNews news : items) {
            if (news.checkValid() == null) return null;
        }
        return this;
    }
}
