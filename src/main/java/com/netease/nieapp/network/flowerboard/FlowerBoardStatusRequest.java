/*
 * Builds a method-code-0, no-params request to getFlowerMineUrl(), parsed as FlowersCount; the
 * Config and User requests read the same URL as RewardRecords and FlowerCount.
 */
package com.netease.nieapp.network.flowerboard;

import com.android.volley.Response;
import com.netease.nieapp.model.flowerboard.FlowersCount;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class FlowerBoardStatusRequest extends NieAppRequest<FlowersCount> {
    public FlowerBoardStatusRequest(Response.Listener<FlowersCount> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getFlowerMineUrl(), null, FlowersCount.class, listener, errorListener);
    }
}
