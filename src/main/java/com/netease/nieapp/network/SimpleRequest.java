/*
 * Issues a GET request for a single id to the path from ApiUrls.buildAvatarPath and parses the
 * result as a BookmarkStatus.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BookmarkStatus;

public class SimpleRequest extends NieAppRequest<BookmarkStatus> {
    public SimpleRequest(String id, Response.Listener<BookmarkStatus> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.buildAvatarPath(id), null, BookmarkStatus.class, listener, errorListener);
    }
}
