/*
 * Fetches a user's photos with a GET whose one sort parameter is chosen by sortByTime, and parses
 * the reply into ImagesResponse.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.user.ImagesResponse;

public class UserPhotosRequest extends NieAppRequest<ImagesResponse> {

    public UserPhotosRequest(String userId, boolean sortByTime,
                             Response.Listener<ImagesResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getUserPhotosUrl(userId),
                buildSortParams(sortByTime), ImagesResponse.class, listener, errorListener);
    }

    /**
     * true gives sort=-time and false gives sort=time; the sort parameter is always sent.
     */
    private static Param[] buildSortParams(boolean sortByTime) {
        return new Param[]{
                new Param("sort", sortByTime ? "-time" : "time")
        };
    }

}
