/*
 * Fetches one page of a zone's articles for a game with a GET, sending start and span as
 * parameters and parsing the reply into ArticleList.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.game.ArticleList;

public class ArticleListRequest extends NieAppRequest<ArticleList> {
    public ArticleListRequest(String zoneId, String gameId, int start, int span,
                              Response.Listener<ArticleList> listener, Response.ErrorListener errorListener) {
        // start and span are sent as decimal strings; for example start 20 and span 10 give
        // start=20 and span=10.
        super(Method.GET,
                ApiUrls.Endpoints.getZoneArticleUrl(zoneId, gameId),
                new Param[]{
                        new Param("start", start + ""),
                        new Param("span", span + "")
                }, ArticleList.class, listener, errorListener);
    }

}
