package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.FriendRelation;

public class MessageRequest extends NieAppRequest<FriendRelation> {
    /**
     * GET of the friend relation for userId, parsed as FriendRelation, with no parameters.
     */
    public MessageRequest(String userId, Response.Listener<FriendRelation> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getFriendRelationUrl(userId), null, FriendRelation.class, listener, errorListener);
    }
}
