/*
 * Fetches a page of videos for a game id and parses the reply into a VideoList. Start, span and
 * sort are always sent. Because sort is built by concatenating with "", a null gamevideoSortHot is
 * sent as the text "null".
 */
package com.netease.nieapp.network.video;

import com.android.volley.Response;
import com.netease.nieapp.model.video.VideoList;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

public class VideoListRequest extends NieAppRequest<VideoList> {
    public VideoListRequest(String id, int start, int span, String gamevideoSortHot, Response.Listener<VideoList> listener, Response.ErrorListener errorListener){
        super(0, ApiUrls.Endpoints.getGameVideosUrl(id), new Param[]{new Param("start", ""+start), new Param("span", ""+span), new Param("sort", ""+gamevideoSortHot)}, VideoList.class, listener, errorListener);
    }
}
