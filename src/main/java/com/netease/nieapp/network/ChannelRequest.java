package com.netease.nieapp.network;

import app.home.GameList;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

public class ChannelRequest extends NieAppRequest<GameList> {

    public ChannelRequest(Response.Listener<GameList> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getGamesUrl(), null, GameList.class, listener, errorListener);
    }

    /**
     * Only widens access to public; the parsing stays in the base class.
     */
    @Override
    public Response<GameList> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }
}
