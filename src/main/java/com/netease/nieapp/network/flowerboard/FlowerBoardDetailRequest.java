/*
 * Builds a request for getFlowerUsersUrl(id) with method code 2, which no other request here uses,
 * and no params, parsing the reply as a generic ApiResponse.
 */
package com.netease.nieapp.network.flowerboard;

import com.android.volley.Response;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class FlowerBoardDetailRequest extends NieAppRequest<ApiResponse> {
    public FlowerBoardDetailRequest(String id, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        super(2, ApiUrls.Endpoints.getFlowerUsersUrl(id), null, ApiResponse.class, listener, errorListener);
    }
}
