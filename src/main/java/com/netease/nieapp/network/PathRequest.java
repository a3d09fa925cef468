package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.PathResponse;

/**
 * GET for the shortcut game URL of the given path, with no query parameters.
 */
public class PathRequest extends NieAppRequest<PathResponse> {
    public PathRequest(String path, Response.Listener<PathResponse> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getShortcutGameUrl(path), null, PathResponse.class, listener, errorListener);
    }
}
