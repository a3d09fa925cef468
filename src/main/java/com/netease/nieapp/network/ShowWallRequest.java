/*
 * Requests one page of show-wall images with GET from the token URL, using three parameters built
 * before the super call: a fixed pair first, then start, then count.
 */
package com.netease.nieapp.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.nieapp.model.showwall.ShowWallImageList;

import text.codec.StringDecoder;

public class ShowWallRequest extends NieAppRequest<ShowWallImageList> {

    public ShowWallRequest(int start, int count,
                           Response.Listener<ShowWallImageList> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, ApiUrls.MediaUrls.tokenUrl(), buildParams(start, count),
                ShowWallImageList.class, listener, errorListener);
    }

    /**
     * Must be static because it runs as an argument to super, before the instance exists; with
     * start 0 and count 20 the last two values are "0" and "20".
     */
    private static Param[] buildParams(int start, int count) {
        return new Param[]{new Param(StringDecoder.decode(""), StringDecoder.decode("")),
                new Param(StringDecoder.decode(""), "" + start),
                new Param(StringDecoder.decode(""), "" + count)};
    }
}
