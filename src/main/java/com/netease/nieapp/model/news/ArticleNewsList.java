package com.netease.nieapp.model.news;

import at.JsonField;
import at.SerializedName;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ValidationUtils;

import java.util.ArrayList;

public class ArticleNewsList extends BaseResponse implements ValidationUtils.Validatable {

    @JsonField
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
            if (ValidationUtils.isInvalid(item)) {
                return null;
            }
        }

        return this;
    }
}
