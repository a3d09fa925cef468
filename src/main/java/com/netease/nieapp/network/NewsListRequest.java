/*
 * GETs articles and parses them into ArticleListResponse.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.news.ArticleListResponse;

public class NewsListRequest extends NieAppRequest<ArticleListResponse> {
    public NewsListRequest(String gameName, int start, int span,
            Response.Listener<ArticleListResponse> listener, Response.ErrorListener errorListener) {
        // gameName is placed right after "?" exactly as given, so it must already be a query
        // fragment; for example, "game=x" gives "...?game=x&start=0&span=20".
        super(Method.GET, ApiUrls.Endpoints.getArticlesUrl() + "?" + gameName + "&start=" + start + "&span=" + span, null, ArticleListResponse.class,
                listener, errorListener);
    }
}
