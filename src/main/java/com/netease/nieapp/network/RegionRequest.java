/*
 * Fetches the game list with a parameterless GET and parses it into RegionGameList.
 */
package com.netease.nieapp.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.netease.nieapp.model.region.RegionGameList;

public class RegionRequest extends NieAppRequest<RegionGameList> {
    public RegionRequest(Response.Listener<RegionGameList> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getGamesUrl(), null, RegionGameList.class, listener, errorListener);
    }

    /**
     * Only delegates to the parent; declaring it public lets code outside the request hierarchy
     * call the parse step directly.
     */
    @Override
    public Response<RegionGameList> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }
}
