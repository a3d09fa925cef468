package com.netease.nieapp.model.news;

import json.Expose;
import json.SerializedName;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.DataValidator;

public class ArticleList extends BaseResponse implements DataValidator.Validatable {

    @Expose
    @SerializedName(value = "articles")
    public BaseNews[] articles;

    @Override
    public Object validate() {
        return checkValidity();
    }

    public ArticleList checkValidity() {
        // A missing array counts as an empty, valid list. Any single invalid article rejects the
        // whole response.
        if (this.articles == null) {
            this.articles = new BaseNews[0];
        }
        for (BaseNews articles : this.articles) {
            if (DataValidator.isInvalid(articles)) {
                return null;
            }
        }
        return this;
    }
}
