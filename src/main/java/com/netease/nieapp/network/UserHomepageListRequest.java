/*
 * Requests user detail with a plain GET to the URL from ApiUrls.MediaUrls.downloadUrl, which takes
 * no arguments, and leaves parsing into UserDetail to NieAppRequest.
 */
package com.netease.nieapp.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.nieapp.model.userhomepage.UserDetail;

public class UserHomepageListRequest extends NieAppRequest<UserDetail> {

    public UserHomepageListRequest(Response.Listener<UserDetail> listener,
                                   Response.ErrorListener errorListener) {
        super(
                Request.Method.GET, ApiUrls.MediaUrls.downloadUrl(), null, UserDetail.class,
                listener, errorListener);
    }
}
