/*
 * Toggles a flag on objID: true sends PUT and false sends DELETE to the path from buildSearchPath,
 * with no params, and only a BaseResponse is parsed back.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseResponse;

public class SingleKeyRequest extends NieAppRequest<BaseResponse> {
    public SingleKeyRequest(boolean like, String objID, Response.Listener<BaseResponse> listener,
                            Response.ErrorListener errorListener)
    {
        super(like ? Method.PUT : Method.DELETE, ApiUrls.MediaUrls.buildSearchPath(objID), null,
                BaseResponse.class, listener, errorListener);
    }
}
