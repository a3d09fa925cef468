/*
 * Builds a request to getFlowerLoginRewardUrl() with method code 1, the only flowerboard request
 * using it, and no params, parsing the reply as FlowerStats.
 */
package com.netease.nieapp.network.flowerboard;

import com.android.volley.Response;
import com.netease.nieapp.model.flowerboard.FlowerStats;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class FlowerBoardPostRequest extends NieAppRequest<FlowerStats> {
    public FlowerBoardPostRequest(Response.Listener<FlowerStats> listener, Response.ErrorListener errorListener) {
        super(1, ApiUrls.Endpoints.getFlowerLoginRewardUrl(), null, FlowerStats.class, listener, errorListener);
    }
}
