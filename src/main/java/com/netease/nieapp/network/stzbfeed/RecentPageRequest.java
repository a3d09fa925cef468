/*
 * Builds a method-code-0 request for one page of getRecommendedLineupsUrl("g10"), parsed as
 * LineupList, the same URL builder QnListPageRequest calls with "l10".
 */
package com.netease.nieapp.network.stzbfeed;

import com.android.volley.Response;
import com.netease.nieapp.model.stzb.LineupList;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class RecentPageRequest extends NieAppRequest<LineupList> {

    public RecentPageRequest(int start, int span, Response.Listener<LineupList> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getRecommendedLineupsUrl("g10"), buildPageParams(start, span), LineupList.class, listener, errorListener);
    }

    /**
     * Static so it can be called in the super(...) arguments; returns start then span as decimal
     * strings, e.g. 10 and 10 give "10" and "10".
     */
    private static Param[] buildPageParams(int start, int span) {
        return new Param[] {
                new Param("start", String.valueOf(start)),
                new Param("span", String.valueOf(span))
        };
    }

}
