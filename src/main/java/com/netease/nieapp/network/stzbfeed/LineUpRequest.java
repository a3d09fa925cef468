/*
 * Fetches one item by id from getLineupItemUrl("g10", id) with method code 0 and no params,
 * parsing the reply as LineUp.
 */
package com.netease.nieapp.network.stzbfeed;

import com.android.volley.Response;
import com.netease.nieapp.model.stzb.LineUp;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class LineUpRequest extends NieAppRequest<LineUp> {

    public LineUpRequest(String id, Response.Listener<LineUp> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getLineupItemUrl("g10", id), null, LineUp.class, listener, errorListener);
    }

}
