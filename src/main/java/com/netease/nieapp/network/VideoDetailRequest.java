/*
 * Fetches shortcut video details for one game with a GET to the URL built from gameId, with
 * VideoDetail as the result type.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.video.VideoDetail;

public class VideoDetailRequest extends NieAppRequest<VideoDetail> {

    public VideoDetailRequest(String gameId, Response.Listener<VideoDetail> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getShortcutVideoUrl(gameId), null, VideoDetail.class, listener, errorListener);
    }
}
