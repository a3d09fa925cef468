/*
 * Targets the URL from getLikeUrl(op, objID), which is the same for both methods, so the like flag
 * travels only in the HTTP verb; no params are sent and the reply is a LikeResponse.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.LikeResponse;

/**
 * 按 like 选择 PUT 或 DELETE 的请求
 */
public class ConditionalFormRequest extends NieAppRequest<LikeResponse> {
    public ConditionalFormRequest(boolean like, String op, String objID, Response.Listener<LikeResponse> listener,
                                  Response.ErrorListener errorListener)
    {
        super(like ? Method.PUT : Method.DELETE, ApiUrls.Endpoints.getLikeUrl(op, objID), null,
                LikeResponse.class, listener, errorListener);
    }
}
