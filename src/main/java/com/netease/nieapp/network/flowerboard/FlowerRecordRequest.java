/*
 * Builds a method-code-0 request for one page of getReceivedFlowerRecordsUrl(), parsed as
 * ReceivedFlowerRecordResponse, with the same start and span params as FlowerBoardReceivedRequest.
 */
package com.netease.nieapp.network.flowerboard;

import com.android.volley.Response;
import com.netease.nieapp.model.flowerboard.ReceivedFlowerRecordResponse;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class FlowerRecordRequest extends NieAppRequest<ReceivedFlowerRecordResponse> {
    public FlowerRecordRequest(int start, int span, Response.Listener<ReceivedFlowerRecordResponse> listener, Response.ErrorListener errorListener) {
        // Concatenation makes the ints into strings, e.g. start 0 and span 20 become "0" and "20".
        super(0, ApiUrls.Endpoints.getReceivedFlowerRecordsUrl(), new Param[]{new Param("start", start + ""), new Param("span", span + "")}, ReceivedFlowerRecordResponse.class, listener, errorListener);
    }
}
