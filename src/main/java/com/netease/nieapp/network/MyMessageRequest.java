/*
 * Fetches the user's messages with a GET in one of two ways: by page through start and span, or
 * from a known version through last_version. Both forms parse into MyMessageResponse.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.user.MyMessageResponse;

public class MyMessageRequest extends NieAppRequest<MyMessageResponse> {

    public MyMessageRequest(int start, int span, Response.Listener<MyMessageResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getMyMessagesUrl(),
                new Param[] {
                        new Param("start", String.valueOf(start)),
                        new Param("span", String.valueOf(span))
                },
                MyMessageResponse.class, listener, errorListener);
    }

    /**
     * A null lastVersion passes null params, so the GET carries no last_version parameter.
     */
    public MyMessageRequest(String lastVersion, Response.Listener<MyMessageResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getMyMessagesUrl(),
                lastVersion != null ? new Param[] {
                        new Param("last_version", lastVersion)
                } : null,
                MyMessageResponse.class, listener, errorListener);
    }
}
