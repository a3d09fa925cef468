/*
 * Fetches one page of expert-help entries for the given help session by GET, with start and span
 * paging parameters, and parses the reply into HelpList.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.discovery.HelpList;

public class DiscoveryItemRequest extends NieAppRequest<HelpList> {
    public DiscoveryItemRequest(int start, int span, String helpSessionId, Response.Listener<HelpList> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getExpertHelpUrl(helpSessionId), buildPagingParams(start, span), HelpList.class, listener,
                errorListener);
    }

    /**
     * Each value is written as a decimal string; for example, start 20 and span 10 give "20" and
     * "10".
     */
    public static Param[] buildPagingParams(int start, int span) {
        Param[] params = new Param[] {
                new Param("start", String.valueOf(start)),
                new Param("span", String.valueOf(span))
        };
        return params;
    }
}
