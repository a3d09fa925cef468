/*
 * Submits a base64 manifesto with a PUT (Volley method 2). The body is the JSON object
 * {"manifesto": value} built by setJsonBody, and the reply is parsed as a plain BaseModel.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseModel;

import java.util.HashMap;

public class ManifestoRequest extends NieAppRequest<BaseModel> {
    public ManifestoRequest(String base64EncodedManifesto, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        super(2, ApiUrls.Endpoints.getManifestoUrl(), null, BaseModel.class, listener, errorListener);
        HashMap<String, String> body = new HashMap<>();
        body.put("manifesto", base64EncodedManifesto);
        setJsonBody(body);
    }
}
