/*
 * Fetches the game list with a GET to the games URL, typed as a RegionGameList; response parsing
 * is handed straight to NieAppRequest.
 */
package com.netease.nieapp.network;

import com.netease.nieapp.model.region.RegionGameList;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

public class ChannelRequest extends NieAppRequest<RegionGameList> {

    public ChannelRequest(Response.Listener<RegionGameList> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getGamesUrl(), null, RegionGameList.class, listener, errorListener);
    }

    @Override
    public Response<RegionGameList> parseNetworkResponse(NetworkResponse response) {
        // Adds no handling of its own; the parent's result comes back unchanged.
        return super.parseNetworkResponse(response);
    }
}
