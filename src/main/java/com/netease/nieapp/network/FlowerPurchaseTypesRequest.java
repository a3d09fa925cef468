/*
 * GETs the flower purchase types with no parameters and parses the reply into a ShopItem for the
 * listener.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.ShopItem;

public class FlowerPurchaseTypesRequest extends NieAppRequest<ShopItem> {
    public FlowerPurchaseTypesRequest(Response.Listener<ShopItem> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getFlowerPurchaseTypesUrl(), null, ShopItem.class, listener, errorListener);
    }


}
