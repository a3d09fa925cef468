/*
 * Loads a page of news with GET and parses it in two passes: the base class first maps the JSON to
 * a NewsList, then the item array is read again from the same raw JSON through BaseNews.parseList.
 * The override of parseResponse routes every response through this path.
 */
package com.netease.nieapp.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonParser;
import com.netease.nieapp.model.NewsList;
import com.netease.nieapp.model.news.BaseNews;

import text.codec.StringDecoder;

public class NewsRequest extends NieAppRequest {

    protected NewsList parseNewsList(String json) {
        NewsList model = (NewsList) super.parseResponse(json);
        applyNewsJson(json, model);
        return model;
    }

    private void applyNewsJson(String json, NewsList model) {
        // The raw JSON is parsed again into a tree, and the existing model.items list is passed to
        // parseList with the array; parseList's return value replaces the field.
        model.items = BaseNews.parseList(new JsonParser().parse(json).getAsJsonObject().getAsJsonArray(StringDecoder.decode("")), model.items);
    }

    @Override
    protected com.netease.nieapp.model.BaseResponse parseResponse(String s) {
        return this.parseNewsList(s);
    }

    public NewsRequest(int start, int count, Response.Listener<NewsList> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, ApiUrls.MediaUrls.buildPagedPath(start, count), null,
                NewsList.class, listener, errorListener);
    }
}
