/*
 * Builds a method-code-0 request for one page of getLineupsUrl("g10"), parsed as LineupList.
 */
package com.netease.nieapp.network.stzbfeed;

import com.android.volley.Response;
import com.netease.nieapp.model.stzb.LineupList;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class ListPageRequest extends NieAppRequest<LineupList> {

    public ListPageRequest(int start, int span, Response.Listener<LineupList> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getLineupsUrl("g10"), buildPageParams(start, span), LineupList.class, listener, errorListener);
    }

    /**
     * Static because it runs in the super(...) argument list; start and span become decimal
     * strings in that order, e.g. 30 and 10 give "30" and "10".
     */
    private static Param[] buildPageParams(int start, int span) {
        return new Param[] {
                new Param("start", String.valueOf(start)),
                new Param("span", String.valueOf(span))
        };
    }

}
