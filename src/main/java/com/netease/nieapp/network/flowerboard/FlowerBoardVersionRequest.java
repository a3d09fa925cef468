/*
 * Builds a method-code-0 request to getUnreadFlowerRecordsCountUrl() carrying one version param,
 * parsed as BoardCount.
 */
package com.netease.nieapp.network.flowerboard;

import com.android.volley.Response;
import com.netease.nieapp.model.flowerboard.BoardCount;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class FlowerBoardVersionRequest extends NieAppRequest<BoardCount> {
    public FlowerBoardVersionRequest(String version, Response.Listener<BoardCount> listener, Response.ErrorListener errorListener) {
        // The version string goes into the param exactly as the caller gave it.
        super(0, ApiUrls.Endpoints.getUnreadFlowerRecordsCountUrl(), new Param[]{new Param("version",version)}, BoardCount.class, listener, errorListener);
    }
}
