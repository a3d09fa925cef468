/*
 * Wraps a response that carries a news article list; checkValidity() returns this object when
 * every article passes ParamChecker, or null otherwise.
 */
package com.netease.nieapp.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

public class ArticleList extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName(value = "articles")
    public BaseNews[] articles;

    @Override
    public Object validate() {
        return checkValidity();
    }

    public ArticleList checkValidity() {
        // A missing list becomes empty and passes, but one invalid article rejects the whole
        // response.
        if (this.articles == null) {
            this.articles = new BaseNews[0];
        }
        for (BaseNews articles : this.articles) {
            if (ParamChecker.isInvalid(articles)) {
                return null;
            }
        }
        return this;
    }
}
