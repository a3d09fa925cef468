/*
 * Loads one page of the current user's own wall images with a GET, with the sort value fixed to
 * new.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.showwall.ShowWallImageList;

public class ShowWallImagesRequest extends NieAppRequest<ShowWallImageList> {
    public ShowWallImagesRequest(int start, int span, Response.Listener<ShowWallImageList> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getMyWallImagesUrl(), buildPagingParams(start, span), ShowWallImageList.class, listener, errorListener);
    }

    /**
     * Static so it can be called in the super(...) arguments; start 0 and span 20 give sort=new,
     * start=0, span=20.
     */
    private static Param[] buildPagingParams(int start, int span) {
        return new Param[]{
                new Param("sort", "new"),
                new Param("start", start + ""),
                new Param("span", span + "")
        };
    }

}
