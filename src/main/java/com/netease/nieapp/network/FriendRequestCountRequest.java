/*
 * Asks for the count of new friend requests, optionally relative to a version the caller last saw.
 */
package com.netease.nieapp.network;

import android.text.TextUtils;

import com.android.volley.Response;
import com.netease.nieapp.model.CountResponse;

public class FriendRequestCountRequest extends NieAppRequest<CountResponse> {
    public FriendRequestCountRequest(String lastVersion, Response.Listener<CountResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getFriendRequestCountUrl(), buildSignature(lastVersion), CountResponse.class, listener, errorListener);
    }

    /**
     * Static because it runs inside the super(...) argument list, before the object exists; null
     * or "" gives no parameters, while "42" gives last_version=42.
     */
    private static Param[] buildSignature(String lastVersion) {
        if (TextUtils.isEmpty(lastVersion)) {
            return null;
        }
        return new Param[]{new Param("last_version", lastVersion)};
    }
}
