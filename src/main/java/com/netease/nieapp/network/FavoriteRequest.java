/*
 * Builds a like or unlike request for one post and parses the reply as a FavoriteResult.
 */
package com.netease.nieapp.network;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.netease.nieapp.model.FavoriteResult;

public class FavoriteRequest extends NieAppRequest<FavoriteResult> {

    /**
     * isLike true sends PUT and false sends DELETE, both to the like URL built from postId and
     * postType.
     */
    public FavoriteRequest(boolean isLike, String postId, String postType, Listener<FavoriteResult> listener, ErrorListener errorListener) {
        super(isLike ? Method.PUT : Method.DELETE, ApiUrls.Endpoints.getLikeUrl(postId, postType), null, FavoriteResult.class, listener, errorListener);
    }
}
