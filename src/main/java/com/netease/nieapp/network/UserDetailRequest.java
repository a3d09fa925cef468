/*
 * Fetches the user's message list with GET from one messages URL in either of two ways: filtered
 * by a thread key, or as a page window set by start and count. Both constructors parse the
 * response into a UserMessageList.
 */
package com.netease.nieapp.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.nieapp.model.user.UserMessageList;

import text.codec.StringDecoder;

public class UserDetailRequest extends NieAppRequest<UserMessageList> {

    public UserDetailRequest(String threadkey, Response.Listener<UserMessageList> listener, Response.ErrorListener errorListener) {
        // A null thread key sends no parameter array at all, rather than a parameter with a null
        // value.
        super(Request.Method.GET, ApiUrls.Endpoints.getMyMessagesUrl(),
                threadkey == null ? null : new Param[]{new Param(StringDecoder.decode(""), threadkey)},
                UserMessageList.class, listener, errorListener);
    }

    public UserDetailRequest(int start, int count, Response.Listener<UserMessageList> listener, Response.ErrorListener errorListener) {
        // String.valueOf turns each int into text, so start 40 and count 20 go out as "40" and
        // "20".
        super(Request.Method.GET, ApiUrls.Endpoints.getMyMessagesUrl(),
                new Param[]{new Param(StringDecoder.decode(""), String.valueOf(start)),
                        new Param(StringDecoder.decode(""), String.valueOf(count))},
                UserMessageList.class, listener, errorListener);
    }
}
