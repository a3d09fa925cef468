/*
 * Loads a zone's home data from the v2 zone path with a GET and parses the reply into
 * GameHomeData.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.game.GameHomeData;

public class ZoneRequest extends NieAppRequest<GameHomeData> {
    public ZoneRequest(String zoneId, Response.Listener<GameHomeData> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getZoneV2Url(zoneId), null, GameHomeData.class, listener, errorListener);
    }

}
