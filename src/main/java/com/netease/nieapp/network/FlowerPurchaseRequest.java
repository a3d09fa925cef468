/*
 * POSTs a purchase to the flower-purchase endpoint with a JSON body holding the count and price,
 * and reads the reply as FlowerPurchaseResult.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.FlowerPurchaseResult;

import java.util.HashMap;

public class FlowerPurchaseRequest extends NieAppRequest<FlowerPurchaseResult> {
    public FlowerPurchaseRequest(int flower_count, int price, Response.Listener<FlowerPurchaseResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.Endpoints.getFlowerPurchaseUrl(), null, FlowerPurchaseResult.class, listener, errorListener);
        HashMap<String, String> jsonBody = new HashMap<String, String>();
        // The ints become decimal strings by joining with "" (for example, 5 becomes "5"), because
        // the body map holds strings.
        jsonBody.put("flower_count", "" + flower_count);
        jsonBody.put("price", "" + price);
        setJsonBody(jsonBody);
    }
}
