/*
 * Fetches one page of activities from the activities endpoint by GET, with start and span paging
 * parameters, and parses the reply into ActivityList.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.discovery.ActivityList;

public class DiscoveryListRequest extends NieAppRequest<ActivityList> {
    public DiscoveryListRequest(int start, int span, Response.Listener<ActivityList> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getActivitiesUrl(), buildPagingParams(start, span), ActivityList.class, listener, errorListener);
    }

    /**
     * Each value is written as a decimal string; for example, start 0 and span 15 give "0" and
     * "15".
     */
    public static Param[] buildPagingParams(int start, int span) {
        Param[] params = new Param[] {
                new Param("start", String.valueOf(start)),
                new Param("span", String.valueOf(span))
        };
        return params;
    }
}
