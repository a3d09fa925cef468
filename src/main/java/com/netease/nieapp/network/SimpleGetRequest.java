/*
 * Asks for the bookmark status of one item by GETting the URL built from id, parsing a
 * BookmarkStatus.
 */
package com.netease.nieapp.network;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.netease.nieapp.model.BookmarkStatus;

public class SimpleGetRequest extends NieAppRequest<BookmarkStatus> {

    public SimpleGetRequest(String id, Listener<BookmarkStatus> listener, ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getBookmarkItemUrl(id), null, BookmarkStatus.class, listener, errorListener);
    }
}
