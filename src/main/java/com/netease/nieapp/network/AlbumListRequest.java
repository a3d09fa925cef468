/*
 * GETs the article albums of one game, passing the caller's parameters unchanged and parsing the
 * reply into AlbumListResponse for the given listeners.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.news.AlbumListResponse;

public class AlbumListRequest extends NieAppRequest<AlbumListResponse> {

    public AlbumListRequest(String gameId, NieAppRequest.Param[] params,
                            Response.Listener<AlbumListResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getGameArticleAlbumsUrl(gameId),
                params, AlbumListResponse.class, listener, errorListener);
    }

}
