/*
 * Posts a question to an expert with a POST whose JSON body holds the content and a list of image
 * strings, and parses the reply into ExpertPostBrief.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.netease.nieapp.model.expert.ExpertPostBrief;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PostContentRequest extends NieAppRequest<ExpertPostBrief> {

    private String body;

    public PostContentRequest(String userid, String content, ArrayList<String> images, Response.Listener<ExpertPostBrief> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.Endpoints.getExpertQuestionsUrl(userid), null, ExpertPostBrief.class, listener, errorListener);
        Map<String, Object> data = new HashMap<>();
        data.put("content", content);
        // A null images list becomes an empty list, so the body always contains images, for
        // example "images":[].
        data.put("images", images == null ? new ArrayList<>() : images);
        body = new Gson().toJson(data);
    }

    @Override
    public byte[] getBody() {
        return body.getBytes();
    }
}
