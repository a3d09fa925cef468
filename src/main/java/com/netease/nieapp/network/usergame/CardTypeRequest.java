/*
 * Posts to the encounter-dislike URL for unlike_id and parses the reply into a BaseModel.
 * game_code goes out as card_type twice: once as a request parameter and once inside the JSON body
 * that getBody returns.
 */
package com.netease.nieapp.network.usergame;

import com.google.gson.JsonObject;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

public class CardTypeRequest extends NieAppRequest<BaseModel> {
    private byte[] body;

    public CardTypeRequest(String unlike_id, String game_code, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener){
        super(1, ApiUrls.Endpoints.getEncounterDislikeUrl(unlike_id), new Param[]{new Param("card_type", game_code)}, BaseModel.class, listener, errorListener);
        JsonObject jo = new JsonObject();
        jo.addProperty("card_type", game_code);
        this.body = jo.toString().getBytes();
    }
    /**
     * Returns the same array on every call. That array is built once in the constructor.
     */
    @Override
    public byte[] getBody() {
        return body;
    }
}
