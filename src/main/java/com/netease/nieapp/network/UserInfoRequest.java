/*
 * Fetches the expert help detail for helpId with a parameterless GET and parses it into
 * ExpertProfile.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.expert.ExpertProfile;

public class UserInfoRequest extends NieAppRequest<ExpertProfile> {
    public UserInfoRequest(String helpId, Response.Listener<ExpertProfile> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getExpertHelpDetailUrl(helpId), null, ExpertProfile.class, listener, errorListener);
    }

}
