/*
 * Builds a request that adds or removes a bookmark on one post and parses the server's reply as a
 * FavoriteResult.
 */
package com.netease.nieapp.network;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.netease.nieapp.model.FavoriteResult;

public class ConditionalPairRequest extends NieAppRequest<FavoriteResult> {

    /**
     * isAdd picks the HTTP verb: true sends PUT to the bookmark URL built from id and postType,
     * false sends DELETE to that same URL.
     */
    public ConditionalPairRequest(boolean isAdd, String id, String postType, Listener<FavoriteResult> listener, ErrorListener errorListener) {
        super(isAdd ? Method.PUT : Method.DELETE, ApiUrls.Endpoints.getBookmarkUrl(id, postType), null, FavoriteResult.class, listener, errorListener);
    }
}
