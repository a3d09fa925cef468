/*
 * Fetches one page of friend requests, parsed as a BatchRequest.
 */
package com.netease.nieapp.network;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.netease.nieapp.model.BatchRequest;

public class PagedRequest extends NieAppRequest<BatchRequest> {

    public PagedRequest(int start, int count, Listener<BatchRequest> listener, ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getFriendRequestsUrl(), buildParams(start, count), BatchRequest.class, listener, errorListener);
    }

    /**
     * count is sent under the name "span": start 20 and count 10 give start=20 and span=10.
     */
    private static Param[] buildParams(int start, int count) {
        return new Param[]{
                new Param("start", String.valueOf(start)),
                new Param("span", String.valueOf(count)),
        };
    }
}
