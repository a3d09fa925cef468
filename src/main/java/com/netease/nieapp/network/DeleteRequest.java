package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.SimpleResult;

public class DeleteRequest extends NieAppRequest<SimpleResult> {

    public DeleteRequest(String zoneId, String imageId, Response.Listener<SimpleResult> listener, Response.ErrorListener errorListener) {
        // Both zoneId and imageId go into the URL; the reply is read as SimpleResult.
        super(Method.DELETE, ApiUrls.Endpoints.getWallImageUrl(zoneId, imageId), null, SimpleResult.class, listener, errorListener);
    }

}
