/*
 * Replaces the user's liked games with a PUT whose body is a JSON object that maps liked_games to
 * the given id list, and parses the reply into BaseModel.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.netease.nieapp.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LikedGamesRequest extends NieAppRequest<BaseModel> {
    private String requestBody;

    public LikedGamesRequest(ArrayList<String> idList, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.PUT, ApiUrls.Endpoints.getLikedGamesUrl(), null, BaseModel.class, listener, errorListener);
        Map<String, ArrayList<String>> data = new HashMap<>();
        data.put("liked_games", idList);
        // Built once here, so getBody returns the same content on every call; an empty list gives
        // an empty array under liked_games.
        requestBody = new Gson().toJson(data);
    }

    @Override
    public byte[] getBody() {
        return requestBody.getBytes();
    }
}
