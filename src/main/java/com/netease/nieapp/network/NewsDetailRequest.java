/*
 * Requests a page of articles for an id by GET, then parses the response twice. The first pass
 * fills ArticleNewsList; the second rebuilds its articles through BaseNews.parseList.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.nieapp.model.news.ArticleNewsList;
import com.netease.nieapp.model.news.BaseNews;

import text.codec.StringDecoder;

public class NewsDetailRequest extends NieAppRequest<ArticleNewsList> {

    public NewsDetailRequest(String id, int page, int limit, Response.Listener<ArticleNewsList> listener, Response.ErrorListener errorListener) {
        // Joins the image base, id, page and limit with decoded separators. For id "7", page 2 and
        // limit 20 this gives base + sep + "7" + sep + "2" + sep + "20".
        super(Method.GET, ApiUrls.imageUrl() + StringDecoder.decode("") + id + StringDecoder.decode("") + page + StringDecoder.decode("") + limit,
                null, ArticleNewsList.class, listener, errorListener);
    }

    @Override
    protected ArticleNewsList parseResponse(String response) {
        final ArticleNewsList articleNewsList = super.parseResponse(response);
        applyNewsContent(response, articleNewsList);
        return articleNewsList;
    }

    /**
     * Public and static like its discovery counterpart. It parses the full response again and
     * replaces list.articles.
     */
    public static void applyNewsContent(String response, ArticleNewsList list) {
        final JsonElement jsonElement = new JsonParser().parse(response);
        list.articles = BaseNews.parseList(jsonElement.getAsJsonObject().getAsJsonArray(StringDecoder.decode("")), list.articles);
    }
}
