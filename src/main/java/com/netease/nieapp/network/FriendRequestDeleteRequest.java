/*
 * Sends a DELETE for one pending friend request by its item id; the reply is the plain status
 * envelope, ApiResponse, with no payload.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.ApiResponse;

public class FriendRequestDeleteRequest extends NieAppRequest<ApiResponse> {
    public FriendRequestDeleteRequest(String itemId, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, ApiUrls.Endpoints.getPendingFriendRequestItemUrl(itemId), null, ApiResponse.class,
                listener, errorListener);
    }
}
