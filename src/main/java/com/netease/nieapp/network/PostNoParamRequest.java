/*
 * Posts to the diamond login reward endpoint with no params or body text. NieAppRequest therefore
 * sends "{}" as the body, and the reply is parsed as a DiamondReward.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.DiamondReward;

public class PostNoParamRequest extends NieAppRequest<DiamondReward> {
    public PostNoParamRequest(Response.Listener<DiamondReward> listener, Response.ErrorListener errorListener) {
        super(1, ApiUrls.Endpoints.getDiamondLoginRewardUrl(), null, DiamondReward.class, listener, errorListener);
    }
}
