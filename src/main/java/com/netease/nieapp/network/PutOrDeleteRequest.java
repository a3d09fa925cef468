/*
 * Sends a PUT when isPut is true or a DELETE otherwise, to the zone URL built from commentId, and
 * reads the reply as BaseModel.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseModel;

public class PutOrDeleteRequest extends NieAppRequest<BaseModel> {
    public PutOrDeleteRequest(boolean isPut, String commentId, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        super(isPut ? Method.PUT : Method.DELETE, ApiUrls.Endpoints.getZoneUrl(commentId), null, BaseModel.class, listener, errorListener);
    }
}
