/*
 * Fetches one page of pushed messages by GET, with start and span paging parameters, and parses
 * the reply into NewsFeed.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.NewsFeed;

public class NewsFeedRequest extends NieAppRequest<NewsFeed> {
    public NewsFeedRequest(int start, int span, Response.Listener<NewsFeed> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getPushedMessagesUrl(), buildPagingParams(start, span), NewsFeed.class, listener, errorListener);
    }

    /**
     * Each value is written as a decimal string; for example, start 40 and span 20 give "40" and
     * "20".
     */
    private static Param[] buildPagingParams(int start, int span) {
        Param[] params = new Param[] {
                new Param("start", String.valueOf(start)),
                new Param("span", String.valueOf(span))
        };
        return params;
    }
}
