/*
 * Builds a request to getReceivedFlowerTotalUrl() with method code 0 and no params, parsing the
 * reply as BoardTotal for the given listener.
 */
package com.netease.nieapp.network.flowerboard;

import com.android.volley.Response;
import com.netease.nieapp.model.flowerboard.BoardTotal;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class FlowerBoardInfoRequest extends NieAppRequest<BoardTotal> {
    public FlowerBoardInfoRequest(Response.Listener<BoardTotal> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getReceivedFlowerTotalUrl(), null, BoardTotal.class, listener, errorListener);
    }
}
