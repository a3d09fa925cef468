/*
 * Builds a request for ApiUrls.Endpoints.getFlowerMineUrl() with method code 0 and no params,
 * parsed as RewardRecords; the Status and User requests read this same URL into other model
 * classes.
 */
package com.netease.nieapp.network.flowerboard;

import com.android.volley.Response;
import com.netease.nieapp.model.flowerboard.RewardRecords;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class FlowerBoardConfigRequest extends NieAppRequest<RewardRecords> {
    public FlowerBoardConfigRequest(Response.Listener<RewardRecords> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getFlowerMineUrl(), null, RewardRecords.class, listener, errorListener);
    }
}
