/*
 * Reads the like status of the item identified by likeId with a GET that has no parameters, and
 * parses it into LikeStatus.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.LikeStatus;

public class DetailRequest extends NieAppRequest<LikeStatus> {
    public DetailRequest(String likeId, Response.Listener<LikeStatus> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getLikesUrl(likeId), null, LikeStatus.class, listener, errorListener);
    }
}
