/*
 * Fetches system messages by GET in one of two modes: a page selected by start and span, or the
 * messages since a last-seen version.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.user.ItemsResponse;

public class SystemMessagesRequest extends NieAppRequest<ItemsResponse> {
    public SystemMessagesRequest(int start, int span, Response.Listener<ItemsResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getSystemMessagesUrl(),
                new Param[]{
                        new Param("start", String.valueOf(start)),
                        new Param("span", String.valueOf(span))
                }, ItemsResponse.class, listener, errorListener);
    }

    public SystemMessagesRequest(String lastVersion, Response.Listener<ItemsResponse> listener, Response.ErrorListener errorListener) {
        // Only null drops the parameter; an empty string still sends last_version with an empty
        // value, unlike FriendRequestCountRequest, which treats empty as absent.
        super(Method.GET, ApiUrls.Endpoints.getSystemMessagesUrl(), lastVersion != null ? new Param[]{new Param("last_version", lastVersion)} : null, ItemsResponse.class, listener, errorListener);
    }

}
