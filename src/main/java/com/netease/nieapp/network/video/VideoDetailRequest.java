/*
 * Fetches the shortcut game videos for one id with no parameters and parses the reply into a
 * VideoFeed.
 */
package com.netease.nieapp.network.video;

import com.android.volley.Response;
import com.netease.nieapp.model.video.VideoFeed;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

public class VideoDetailRequest extends NieAppRequest<VideoFeed> {
    public VideoDetailRequest(String id, Response.Listener<VideoFeed> listener, Response.ErrorListener errorListener){
        super(0, ApiUrls.Endpoints.getShortcutGameVideosUrl(id), null, VideoFeed.class, listener, errorListener);
    }
}
