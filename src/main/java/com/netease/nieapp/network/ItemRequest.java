/*
 * Reads the article PK info for itemId with a GET that has no parameters, and parses it into
 * RecordStatus.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.RecordStatus;

public class ItemRequest extends NieAppRequest<RecordStatus> {
    public ItemRequest(String itemId, Response.Listener<RecordStatus> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getArticlePkInfoUrl(itemId), null,
                RecordStatus.class, listener, errorListener);
    }
}
