/*
 * Fetches a page of lineups with a GET, sending start and span as parameters and parsing the reply
 * into LineupList.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.zgmh.embattle.LineupList;

public class EmbattleListRequest extends NieAppRequest<LineupList> {
    public EmbattleListRequest(String gameid, int start, int span,
                               Response.Listener<LineupList> listener, Response.ErrorListener errorListener) {
        // The gameid argument is used as the request URL exactly as given.
        super(Method.GET,
                gameid,
                new Param[]{
                        new Param("start", start + ""),
                        new Param("span", span + "")
                }, LineupList.class, listener, errorListener);
    }
}
