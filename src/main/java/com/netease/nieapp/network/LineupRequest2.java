package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseModel;

/**
 * DELETE on /lineups/{lineupId}/{userId}, with no params or body.
 */
public class LineupRequest2 extends NieAppRequest<BaseModel> {
    public LineupRequest2(String lineupId, String userId, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, ApiUrls.Endpoints.getLineupUrl(lineupId, userId), null, BaseModel.class, listener, errorListener);
    }
}
