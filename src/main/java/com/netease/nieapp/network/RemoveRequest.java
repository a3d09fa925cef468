/*
 * Sends a DELETE to the images URL of userId with no parameters and parses the reply into
 * ApiResponse.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.ApiResponse;

public class RemoveRequest extends NieAppRequest<ApiResponse> {
    public RemoveRequest(String userId, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, ApiUrls.Endpoints.getUserImagesUrl(userId), null, ApiResponse.class, listener, errorListener);
    }
}
