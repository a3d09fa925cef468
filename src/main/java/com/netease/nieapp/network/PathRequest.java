/*
 * Fetches game info for a shortcut path with a GET (method 0). NieAppRequest marks this as
 * cacheable and parses the reply into GameInfo.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.GameInfo;

public class PathRequest extends NieAppRequest<GameInfo> {
    public PathRequest(String path, Response.Listener<GameInfo> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getShortcutGameUrl(path), null, GameInfo.class, listener, errorListener);
    }
}
