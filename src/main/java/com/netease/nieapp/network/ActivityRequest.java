/*
 * Builds a GET request whose URL comes from ApiUrls.Endpoints.getArticlePkInfoUrl for the given
 * id, with no parameters, and leaves parsing into ActivityRecord to NieAppRequest.
 */
package com.netease.nieapp.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.nieapp.model.ActivityRecord;

public class ActivityRequest extends NieAppRequest<ActivityRecord> {
    public ActivityRequest(String id, Response.Listener<ActivityRecord> listener,
            Response.ErrorListener errorListener) {
        super(Request.Method.GET, ApiUrls.Endpoints.getArticlePkInfoUrl(id), null, ActivityRecord.class, listener,
                errorListener);
    }
}
