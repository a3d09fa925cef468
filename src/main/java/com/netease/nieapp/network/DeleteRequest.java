package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.StatusResult;

public class DeleteRequest extends NieAppRequest<StatusResult> {

    public DeleteRequest(String zoneId, String imageId, Response.Listener<StatusResult> listener, Response.ErrorListener errorListener) {
        // Both zoneId and imageId go into the URL; the reply is read as StatusResult.
        super(Method.DELETE, ApiUrls.Endpoints.getWallImageUrl(zoneId, imageId), null, StatusResult.class, listener, errorListener);
    }

}
