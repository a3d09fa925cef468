package com.netease.nieapp.network;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.netease.nieapp.model.WallImageItem;

public class KeyValueRequest extends NieAppRequest<WallImageItem> {

    public KeyValueRequest(String wallId, String uuid, Listener<WallImageItem> listener, ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getWallImageItemUrl(wallId, uuid), null, WallImageItem.class, listener, errorListener);
    }
}
