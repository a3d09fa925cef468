/*
 * Loads a paged region article list and, beyond the normal typed parse, fills its news field from
 * the same response text. parseResponse delegates to signUrl, which runs the base parse first and
 * then parseNews over the raw string, so the body is read twice. parseNetworkResponse also passes
 * the raw bytes to a listener implementing RegionNewsListener before handing the response to the
 * base class.
 */
package com.netease.nieapp.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonParser;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.model.region.RegionArticleList;

import text.codec.StringDecoder;

/**
 * 响应中的新闻列表由 parseNews 单独解析
 */
public class RegionNewsRequest extends NieAppRequest<RegionArticleList> {

    @Override
    protected RegionArticleList parseResponse(String response)
    {
        return signUrl(response);
    }

    public RegionNewsRequest(String type, String region, int page, int limit,
            Response.Listener<RegionArticleList> listener,
            Response.ErrorListener errorListener)
    {
        super(Method.GET, ApiUrls.buildOptionalQuery(type, region),
                new Param[] {new Param(StringDecoder.decode(""), "" + page),
                        new Param(StringDecoder.decode(""), "" + limit)}, RegionArticleList.class, listener, errorListener);
    }

    protected RegionArticleList signUrl(String response)
    {
        // The base parse has to run first because parseNews writes into the object it returns; the
        // cast relies on the base producing a RegionArticleList here.
        RegionArticleList result = (RegionArticleList) super.parseResponse(response);
        parseNews(response, result);
        return result;
    }

    /**
     * 解析新闻内容
     */
    public static void parseNews(String response, RegionArticleList result) {
        // The current result.news goes to BaseNews.parseList together with the array and is
        // replaced by its return value; a body that is not a JSON object makes getAsJsonObject
        // throw.
        result.news = BaseNews.parseList(
                new JsonParser().parse(response).getAsJsonObject().getAsJsonArray(StringDecoder.decode("")), result.news);
    }

    @Override
    public Response<RegionArticleList> parseNetworkResponse(NetworkResponse response)
    {
        if (listener != null) {

            // onData fires before any parsing, even for a body that later fails, and on the thread
            // that runs parseNetworkResponse.
            if (listener instanceof RegionNewsListener) {
                ((RegionNewsListener) listener).onData(response.data);
            }
        }
        return super.parseNetworkResponse(response);
    }

    /**
     * The type parameter only names the listener's response type; onData is the extra hook for raw
     * bytes.
     */
    public interface RegionNewsListener<RegionNewsResponse> extends Response.Listener<RegionNewsResponse> {
        /**
         * 收到原始响应数据时回调
         */
        public void onData(byte[] rawData);
    }

}
