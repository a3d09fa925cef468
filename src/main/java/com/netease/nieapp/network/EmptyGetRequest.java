/*
 * GETs the friends endpoint with no parameters and parses the reply as FriendList.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.FriendList;

public class EmptyGetRequest extends NieAppRequest<FriendList>{
    public EmptyGetRequest(Response.Listener<FriendList> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getFriendsUrl(), null, FriendList.class, listener, errorListener);
    }
}
