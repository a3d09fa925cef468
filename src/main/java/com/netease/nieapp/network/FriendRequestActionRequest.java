/*
 * Acts on a pending friend request by POSTing to /friends/requests/ followed by the given id, and
 * parses the reply as an AddFriendResult.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.AddFriendResult;

public class FriendRequestActionRequest extends NieAppRequest<AddFriendResult> {

    public FriendRequestActionRequest(String requestId, Response.Listener<AddFriendResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.Endpoints.getPendingFriendRequestUrl(requestId), null, AddFriendResult.class, listener, errorListener);
    }
}
