package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.ShopItem;

/**
 * GETs the flower purchase types path, which getFlowerPurchaseUrl also returns.
 */
public class FlowerPurchaseRequest2 extends NieAppRequest<ShopItem> {
    public FlowerPurchaseRequest2(Response.Listener<ShopItem> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getFlowerPurchaseTypesUrl(), null, ShopItem.class, listener, errorListener);
    }


}
