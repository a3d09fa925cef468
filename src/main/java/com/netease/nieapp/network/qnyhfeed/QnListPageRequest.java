/*
 * Builds a method-code-0 request for one page of getRecommendedLineupsUrl("l10"), parsed as
 * Lineups.
 */
package com.netease.nieapp.network.qnyhfeed;

import com.android.volley.Response;
import com.netease.nieapp.model.qnyh.Lineups;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class QnListPageRequest extends NieAppRequest<Lineups> {
    public QnListPageRequest(int start, int span, Response.Listener<Lineups> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getRecommendedLineupsUrl("l10"), buildPageParams(start, span), Lineups.class, listener, errorListener);
    }

    /**
     * Static because it is called in the super(...) argument list; start and span become decimal
     * strings in that order, e.g. 0 and 10 give "0" and "10".
     */
    private static Param[] buildPageParams(int start, int span) {
        return new Param[] {
                new Param("start", String.valueOf(start)),
                new Param("span", String.valueOf(span))
        };
    }
}
