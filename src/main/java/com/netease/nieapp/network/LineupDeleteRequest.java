package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseModel;

/**
 * DELETE on /lineups/{lineupId}/{userId}, with no params or body.
 */
public class LineupDeleteRequest extends NieAppRequest<BaseModel> {
    public LineupDeleteRequest(String lineupId, String userId, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, ApiUrls.Endpoints.getLineupUrl(lineupId, userId), null, BaseModel.class, listener, errorListener);
    }
}
