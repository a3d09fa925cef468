/*
 * Sends a lineup group as a JSON POST (Volley method 1) to the lineups endpoint built for "g10".
 * The serialized text becomes the body that NieAppRequest.getBody returns.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.stzb.LineupGroup;
import com.netease.nieapp.util.JsonHelper;

public class G10Request extends NieAppRequest<BaseModel> {
    public G10Request(LineupGroup lineup, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        super(1, ApiUrls.Endpoints.getLineupsUrl("g10"), null, BaseModel.class, listener, errorListener);
        setBody(new JsonHelper().toJson(lineup));
    }
}
