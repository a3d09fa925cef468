/*
 * Updates the user's region with a PUT whose JSON body holds country, province, city and district,
 * and reports the result to the caller's listeners.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseModel;

import java.util.HashMap;

public class RegionUpdateRequest extends NieAppRequest<BaseModel> {
    public RegionUpdateRequest(String country, String province, String city, String district, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        super(Method.PUT, ApiUrls.Endpoints.getRegionUrl(), null, BaseModel.class, listener, errorListener);

        // Unlike LocationUpdateRequest, no coordinates are sent and the caller supplies working
        // listeners.
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("country", country);
        postData.put("province", province);
        postData.put("city", city);
        postData.put("district", district);
        setJsonBody(postData);
    }

}
