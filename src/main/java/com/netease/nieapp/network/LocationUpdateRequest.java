/*
 * Reports the device's coordinates and address parts to the server with a PUT whose JSON body
 * carries six fields.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.model.BaseModel;

import java.util.HashMap;

public class LocationUpdateRequest extends NieAppRequest<BaseModel> {
    public LocationUpdateRequest(double latitude, double longitude, String country, String province, String city, String district) {
        // Both listeners do nothing, so the update is fire-and-forget: callers learn of neither
        // success nor failure.
        super(Method.PUT, ApiUrls.Endpoints.getLocationUrl(), null, BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        HashMap<String, String> postData = new HashMap<String, String>();
        // Coordinates are turned into strings by concatenation, so 30.25 becomes "30.25"; the body
        // is set after super because setJsonBody is an instance method.
        postData.put("latitude", "" + latitude);
        postData.put("longitude", "" + longitude);
        postData.put("country", country);
        postData.put("province", province);
        postData.put("city", city);
        postData.put("district", district);
        setJsonBody(postData);
    }

}
