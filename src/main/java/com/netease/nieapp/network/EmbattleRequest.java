/*
 * Fetches one page of a LineupList with GET from a URL the caller supplies, sending the start
 * offset and page size as two parameters and passing the result or error to the caller's
 * listeners.
 */
package com.netease.nieapp.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.nieapp.model.zgmh.embattle.LineupList;

import text.codec.StringDecoder;

public class EmbattleRequest extends NieAppRequest<LineupList> {

    public EmbattleRequest(String url, int start, int itemsPerPage,
                           Response.Listener<LineupList> listener, final Response.ErrorListener errorListener) {
        // Both ints become strings by concatenation with an empty literal, so start 20 and
        // itemsPerPage 10 are sent as "20" and "10".
        super(Request.Method.GET, url,
                new Param[]{new Param(StringDecoder.decode(""), "" + start),
                        new Param(StringDecoder.decode(""), "" + itemsPerPage)},
                LineupList.class, listener, errorListener);
    }
}
