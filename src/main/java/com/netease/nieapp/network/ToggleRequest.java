/*
 * Sets or clears a favorite via the zone URL for gameId: isFavorite true sends PUT and false sends
 * DELETE, with BaseResponse as the result type.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseResponse;

public class ToggleRequest extends NieAppRequest<BaseResponse> {

    public ToggleRequest(boolean isFavorite, String gameId, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        super(isFavorite ? Method.PUT : Method.DELETE, ApiUrls.Endpoints.getZoneUrl(gameId), null, BaseResponse.class, listener, errorListener);
    }
}
