/*
 * Requests one page of the event list from the media event endpoint, sending the page number and
 * the page size as parameters.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.discovery.ActivityPage;

import text.codec.StringDecoder;

public class ActivityPageRequest extends NieAppRequest<ActivityPage> {

    public ActivityPageRequest(int page, int pageSize, Response.Listener<ActivityPage> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.MediaUrls.eventUrl(), buildParams(page, pageSize), ActivityPage.class, listener, errorListener);
    }

    public static NieAppRequest.Param[] buildParams(int page, int pageSize) {
        // Both values are sent as decimal strings, page first and then page size; for example,
        // page 2 with size 20 gives "2" and "20".
        return new Param[]{new Param(StringDecoder.decode(""), String.valueOf(page)), new Param(StringDecoder.decode(""), String.valueOf(pageSize))};
    }
}
