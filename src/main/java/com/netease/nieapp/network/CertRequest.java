/*
 * Issues a PUT to the cert path with no parameters or body set here and delivers the reply as an
 * ApiResponse to the given listeners.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.ApiResponse;

public class CertRequest extends NieAppRequest<ApiResponse> {
    public CertRequest(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PUT, ApiUrls.Endpoints.getCertUrl(), null, ApiResponse.class, listener, errorListener);
    }

}
