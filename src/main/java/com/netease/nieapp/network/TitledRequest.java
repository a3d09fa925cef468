/*
 * Fetches one expert question by name and id with a GET, parsing it into an ExpertPost.
 */
package com.netease.nieapp.network;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.netease.nieapp.model.expert.ExpertPost;

public class TitledRequest extends NieAppRequest<ExpertPost> {

    public TitledRequest(String name, String id, Listener<ExpertPost> listener, ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getExpertQuestionUrl(name, id), null, ExpertPost.class, listener, errorListener);
    }
}
