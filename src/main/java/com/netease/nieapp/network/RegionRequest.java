package com.netease.nieapp.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.netease.nieapp.model.region.GameRegionList;

public class RegionRequest extends NieAppRequest<GameRegionList> {
    public RegionRequest(Response.Listener<GameRegionList> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getGamesUrl(), null, GameRegionList.class, listener, errorListener);
    }

    @Override
    public Response<GameRegionList> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }
}
