package com.netease.nieapp.model;

import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.util.ValidationUtils;

import java.util.ArrayList;

public class NewsList extends BaseResponse implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "items")
    public ArrayList<BaseNews> items;

    @at.a_2
    @at.c_2(a = "version")
    public String version;

    @Override
    public Object validate() {
        return check();
    }

    public NewsList check() {
        if (items == null) {
            return null;
        }

        if (version == null) {
            return null;
        }

        for (BaseNews news : items) {
            if (news.checkValid() == null) {
                return null;
            }
        }

        return this;
    }

}
