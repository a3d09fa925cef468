package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.RelationInfo;

public class MessageRequest extends NieAppRequest<RelationInfo> {
    /**
     * GET of the friend relation for userId, parsed as RelationInfo, with no parameters.
     */
    public MessageRequest(String userId, Response.Listener<RelationInfo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getFriendRelationUrl(userId), null, RelationInfo.class, listener, errorListener);
    }
}
