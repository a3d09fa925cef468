/*
 * POSTs to the clear-inform endpoint with no parameters or body and reads the reply as BaseModel.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseModel;

public class PostRequest extends NieAppRequest<BaseModel> {
    public PostRequest(Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.Endpoints.getClearInformUrl(), null, BaseModel.class, listener, errorListener);
    }
}
