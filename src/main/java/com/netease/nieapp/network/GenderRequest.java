/*
 * PUTs the given gender string as the "gender" entry of a JSON body to the gender endpoint and
 * reads the reply as BaseModel.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseModel;

import java.util.HashMap;

public class GenderRequest extends NieAppRequest<BaseModel> {
    public GenderRequest(String gender, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        super(Method.PUT, ApiUrls.Endpoints.getGenderUrl(), null, BaseModel.class, listener, errorListener);
        HashMap<String, String> jsonBody = new HashMap<String, String>();
        jsonBody.put("gender", gender);
        setJsonBody(jsonBody);
    }
}
