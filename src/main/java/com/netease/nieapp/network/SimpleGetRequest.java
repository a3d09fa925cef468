package com.netease.nieapp.network;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.netease.nieapp.model.BookmarkItem;

public class SimpleGetRequest extends NieAppRequest<BookmarkItem> {

    public SimpleGetRequest(String id, Listener<BookmarkItem> listener, ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getBookmarkItemUrl(id), null, BookmarkItem.class, listener, errorListener);
    }
}
