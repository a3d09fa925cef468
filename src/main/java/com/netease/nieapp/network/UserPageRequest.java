/*
 * Fetches a page of audio play records with a GET whose start and span come from buildParams, and
 * parses the reply into UserPage.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.UserPage;

public class UserPageRequest extends NieAppRequest<UserPage> {

    public UserPageRequest(int start, int span, Response.Listener<UserPage> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getAudioPlayRecordsUrl(), buildParams(start, span), UserPage.class, listener, errorListener);
    }

    /**
     * Public, so other code can reuse it; start 0 and span 20 give start=0 and span=20.
     */
    public static Param[] buildParams(int start, int span) {
        return new Param[]{
                new Param("start", String.valueOf(start)),
                new Param("span", String.valueOf(span))
        };
    }
}
