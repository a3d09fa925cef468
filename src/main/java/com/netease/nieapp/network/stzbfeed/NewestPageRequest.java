/*
 * Requests a page from getLineupItemUrl("g10", "newest"), the single-item URL builder given a
 * fixed id, with method code 0, and parses the reply as LineupList.
 */
package com.netease.nieapp.network.stzbfeed;

import com.android.volley.Response;
import com.netease.nieapp.model.stzb.LineupList;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class NewestPageRequest extends NieAppRequest<LineupList> {

    public NewestPageRequest(int start, int span, Response.Listener<LineupList> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getLineupItemUrl("g10", "newest"), buildPageParams(start, span), LineupList.class, listener, errorListener);
    }

    /**
     * Static for use inside super(...); start 0 and span 15 give the params start="0" and
     * span="15".
     */
    private static Param[] buildPageParams(int start, int span) {
        return new Param[] {
                new Param("start", String.valueOf(start)),
                new Param("span", String.valueOf(span))
        };
    }

}
