/*
 * Fetches one game's video list with a GET to the game videos URL for gameId, with VideoList as
 * the result type.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.video.VideoList;

public class VideoListRequest extends NieAppRequest<VideoList> {

    public VideoListRequest(String gameId, Response.Listener<VideoList> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getGameVideosUrl(gameId), null, VideoList.class, listener, errorListener);
    }
}
