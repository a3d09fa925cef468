/*
 * Fetches one page of a discovery category by GET. After the base parse into DiscoveryPage, it
 * reads the raw JSON again to fill the articles list through BaseNews.parseList.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.nieapp.model.discovery.DiscoveryPage;
import com.netease.nieapp.model.news.BaseNews;

import text.codec.StringDecoder;

public class DiscoveryPageRequest extends NieAppRequest<DiscoveryPage> {

    public DiscoveryPageRequest(int category, int page, Response.Listener<DiscoveryPage> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.buildIntPair(category, page),
                null, DiscoveryPage.class, listener, errorListener);
    }

    @Override
    protected DiscoveryPage parseResponse(String response) {
        // The base parse runs first so that applyDiscoveryContent gets a populated object, whose
        // articles field it then replaces.
        final DiscoveryPage discoverypage = super.parseResponse(response);
        applyDiscoveryContent(response, discoverypage);
        return discoverypage;
    }

    /**
     * Public and static, so the article step can run on any response string. It parses the whole
     * text again and expects a top-level JSON object.
     */
    public static void applyDiscoveryContent(String response, DiscoveryPage discoverypage) {
        final JsonElement jsonElement = new JsonParser().parse(response);
        discoverypage.articles = BaseNews.parseList(jsonElement.getAsJsonObject().getAsJsonArray(StringDecoder.decode("")), discoverypage.articles);
    }
}
