/*
 * Fetches a user's timeline with GET from the CDN path built for uid, passing the timestamp and a
 * fixed value of 30 as its two parameters.
 */
package com.netease.nieapp.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.nieapp.model.userhomepage.UserTimeline;

import text.codec.StringDecoder;

public class UserHomepagePagedRequest  extends NieAppRequest<UserTimeline> {
    public UserHomepagePagedRequest( String uid,String timestamp, Response.Listener<UserTimeline> listener,
            Response.ErrorListener errorListener) {
        super(Request.Method.GET, ApiUrls.MediaUrls.buildCdnPath(uid),buildParams(timestamp),UserTimeline.class,listener,errorListener);
    }
    /**
     * Static because it runs inside the super(...) argument list before the instance exists; the
     * second parameter is always "30" whatever the caller passes.
     */
    private static Param[] buildParams(String timestamp){
        return  new Param[]{new Param(StringDecoder.decode(""),timestamp),
                new Param(StringDecoder.decode(""), String.valueOf(30))
        };
    }
}
