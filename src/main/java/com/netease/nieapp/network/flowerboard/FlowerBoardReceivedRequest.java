/*
 * Builds a method-code-0 request for one page of getReceivedFlowerRankingUrl(), parsed as
 * ReceivedFlowerBoardResponse.
 */
package com.netease.nieapp.network.flowerboard;

import com.android.volley.Response;
import com.netease.nieapp.model.flowerboard.ReceivedFlowerBoardResponse;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class FlowerBoardReceivedRequest extends NieAppRequest<ReceivedFlowerBoardResponse> {
    public FlowerBoardReceivedRequest(int start, int span, Response.Listener<ReceivedFlowerBoardResponse> listener, Response.ErrorListener errorListener) {
        // String concatenation turns start and span into param values, so start 20 and span 10 are
        // sent as "20" and "10"; negative values pass through as they are.
        super(0, ApiUrls.Endpoints.getReceivedFlowerRankingUrl(), new Param[]{new Param("start", start + ""), new Param("span", span + "")}, ReceivedFlowerBoardResponse.class, listener, errorListener);
    }
}
