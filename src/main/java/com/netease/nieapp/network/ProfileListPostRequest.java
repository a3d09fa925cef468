/*
 * POSTs the given string list to the liked-games URL as a JSON object that holds the list under
 * one key. The body is built once, in the constructor.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.netease.nieapp.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;

import text.codec.StringDecoder;

public class ProfileListPostRequest extends NieAppRequest<BaseResponse> {

    /**
     * Serialized JSON, set during construction and turned into bytes by getBody on each call.
     */
    private String body;

    public ProfileListPostRequest(ArrayList<String> data,
                                  Response.Listener<BaseResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.Endpoints.getLikedGamesUrl(), null, BaseResponse.class, listener, errorListener);
        buildJsonBody(data);
    }

    private void buildJsonBody(ArrayList<String> data) {
        HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
        map.put(StringDecoder.decode(""), data);
        body = new Gson().toJson(map);
    }

    @Override
    public byte[] getBody() {
        // If no body was set, zero bytes are sent instead of throwing.
        if (body == null) {
            return new byte[]{};
        }
        return body.getBytes();
    }

}
