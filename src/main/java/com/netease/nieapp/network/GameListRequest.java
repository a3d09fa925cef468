/*
 * GETs the recently played zones endpoint with no parameters and parses the reply into GameList.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.GameList;

public class GameListRequest extends NieAppRequest<GameList> {
    public GameListRequest(Response.Listener<GameList> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getRecentPlayedZonesUrl(), null, GameList.class, listener, errorListener);
    }
}
