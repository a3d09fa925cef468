/*
 * Sends a DELETE to the friend URL built from id, parsing the reply as an ApiResponse.
 */
package com.netease.nieapp.network;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.netease.nieapp.model.ApiResponse;

public class SubmitRequest extends NieAppRequest<ApiResponse> {

    public SubmitRequest(String id, Listener<ApiResponse> listener, ErrorListener errorListener) {
        super(Method.DELETE, ApiUrls.Endpoints.getFriendUrl(id), null, ApiResponse.class, listener, errorListener);
    }
}
