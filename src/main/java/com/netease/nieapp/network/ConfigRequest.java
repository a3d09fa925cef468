/*
 * Fetches the user's diamond task info with a parameterless GET and parses it into
 * DiamondTaskInfo.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.DiamondTaskInfo;

public class ConfigRequest extends NieAppRequest<DiamondTaskInfo> {
    public ConfigRequest(Response.Listener<DiamondTaskInfo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getMyDiamondsUrl(), null, DiamondTaskInfo.class, listener, errorListener);
    }
}
