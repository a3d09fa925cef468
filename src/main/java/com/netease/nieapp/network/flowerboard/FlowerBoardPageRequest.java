/*
 * Builds a method-code-0 request to getFlowerRankingsUrl(id) and passes the caller's params array
 * straight to the base class, so the caller alone decides paging or filters; the reply is parsed
 * as FlowerBoardResponse.
 */
package com.netease.nieapp.network.flowerboard;

import com.android.volley.Response;
import com.netease.nieapp.model.flowerboard.FlowerBoardResponse;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class FlowerBoardPageRequest extends NieAppRequest<FlowerBoardResponse> {
    public FlowerBoardPageRequest(String id, Param[] params, Response.Listener<FlowerBoardResponse> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getFlowerRankingsUrl(id), params, FlowerBoardResponse.class, listener, errorListener);
    }
}
