/*
 * Fetches one video together with its comments by GETting the URL built from id, parsing a
 * CommentedVideo.
 */
package com.netease.nieapp.network;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.netease.nieapp.model.video.CommentedVideo;

public class VideoRequest extends NieAppRequest<CommentedVideo> {

    public VideoRequest(String id, Listener<CommentedVideo> listener, ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getShortcutVideoUrl(id), null, CommentedVideo.class, listener, errorListener);
    }
}
