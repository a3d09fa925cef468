/*
 * GETs a single lineup by id, and every request uses the same zone, ZONE_ID.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.zgmh.embattle.Lineup;

public class LineupRequest extends NieAppRequest<Lineup> {
    /**
     * This constant is package-private and is used as the zone for every lineup URL.
     */
    static final String ZONE_ID = "g3";

    public LineupRequest(String id, Response.Listener<Lineup> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getLineupItemUrl(ZONE_ID, id), null, Lineup.class, listener, errorListener);
    }
}
