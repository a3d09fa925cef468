/*
 * Fetches a UserNotifyList with GET from the CDN URL, either filtered by a thread key or paged by
 * start and count. The two constructors differ only in the parameter array they pass to the base
 * class.
 */
package com.netease.nieapp.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.nieapp.model.user.UserNotifyList;

import text.codec.StringDecoder;

public class UserSummaryRequest extends NieAppRequest<UserNotifyList> {

    public UserSummaryRequest(String threadkey,
                              Response.Listener<UserNotifyList> listener, Response.ErrorListener errorListener) {
        // When threadkey is null the parameter array is null, so the request carries no key entry.
        super(Request.Method.GET, ApiUrls.MediaUrls.cdnUrl(), threadkey == null ? null :
                new Param[]{new Param(StringDecoder.decode(""), threadkey)},
                UserNotifyList.class, listener, errorListener);
    }

    public UserSummaryRequest(int start, int count, Response.Listener<UserNotifyList> listener, Response.ErrorListener errorListener) {
        // Each int is converted with String.valueOf, so start 0 and count 10 are sent as "0" and
        // "10", with start first.
        super(Request.Method.GET, ApiUrls.MediaUrls.cdnUrl(),
                new Param[]{new Param(StringDecoder.decode(""), String.valueOf(start)),
                        new Param(StringDecoder.decode(""), String.valueOf(count))},
                UserNotifyList.class, listener, errorListener);
    }
}
