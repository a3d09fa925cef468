/*
 * Posts user feedback as a JSON object holding content and email. The object is built once in the
 * constructor and returned as the body on every getBody call, and the reply is parsed into
 * BaseModel.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.netease.nieapp.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class EmailFeedbackRequest extends NieAppRequest<BaseModel> {

    private String body;

    public EmailFeedbackRequest(String email, String content, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.Endpoints.getFeedbacksUrl(), null, BaseModel.class, listener, errorListener);
        buildBody(email, content);
    }

    private void buildBody(String email, String content) {
        Map<String, String> data = new HashMap<>();
        data.put("content", content);
        data.put("email", email);
        // With a default Gson, an entry whose value is null is left out, so a null email gives a
        // body with only content.
        body = new Gson().toJson(data);
    }

    @Override
    public byte[] getBody() {
        return body.getBytes();
    }
}
