package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseModel;

import java.util.HashMap;

public class GenderRequest extends NieAppRequest<BaseModel> {
    public GenderRequest(String gender, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        // gender is sent unchanged under the "gender" key via PUT.
        super(Method.PUT, ApiUrls.Endpoints.getFavoredGenderUrl(), null, BaseModel.class, listener, errorListener);
        HashMap<String, String> jsonBody = new HashMap<String, String>();
        jsonBody.put("gender", gender);
        setJsonBody(jsonBody);
    }
}
