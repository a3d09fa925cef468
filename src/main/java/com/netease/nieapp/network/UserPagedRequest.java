/*
 * Fetches a page of the user's gifts with a GET, with start and span as parameters, and parses the
 * reply into GiftList.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.user.GiftList;

public class UserPagedRequest extends NieAppRequest<GiftList> {

    public UserPagedRequest(int start, int span, Response.Listener<GiftList> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getMyGiftsUrl(),
                buildParams(start, span), GiftList.class, listener, errorListener);
    }

    /**
     * Both values are written in decimal without range checks, so a start of -1 is sent as "-1".
     */
    private static Param[] buildParams(int start, int span) {
        return new Param[]{
                new Param("start", String.valueOf(start)),
                new Param("span", String.valueOf(span))
        };
    }

}
