/*
 * Fetches a single image item of a wall by GETting the URL built from wallId and uuid, parsing it
 * as a ShowWallItem.
 */
package com.netease.nieapp.network;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.netease.nieapp.model.ShowWallItem;

public class KeyValueRequest extends NieAppRequest<ShowWallItem> {

    public KeyValueRequest(String wallId, String uuid, Listener<ShowWallItem> listener, ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getWallImageItemUrl(wallId, uuid), null, ShowWallItem.class, listener, errorListener);
    }
}
