/*
 * Fetches the abstract of the expert users for userid with a parameterless GET and parses it into
 * ExpertUsers.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.expert.ExpertUsers;

public class GameDetailRequest extends NieAppRequest<ExpertUsers> {
    public GameDetailRequest(String userid, Response.Listener<ExpertUsers> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getExpertUsersAbstractUrl(userid), null, ExpertUsers.class, listener, errorListener);
    }

}
