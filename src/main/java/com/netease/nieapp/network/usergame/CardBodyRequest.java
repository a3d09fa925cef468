/*
 * Posts to the encounter-like URL for like_id with a JSON body that sets card_type to game_code,
 * and parses the reply into a BaseModel. The constructor builds the body bytes once, and the
 * getBody override returns them.
 */
package com.netease.nieapp.network.usergame;

import com.google.gson.JsonObject;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

public class CardBodyRequest extends NieAppRequest<BaseModel> {
    private byte[] body;

    public CardBodyRequest(String like_id, String game_code, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener){
        super(1, ApiUrls.Endpoints.getEncounterLikeUrl(like_id), null , BaseModel.class, listener, errorListener);
        JsonObject jo = new JsonObject();
        jo.addProperty("card_type", game_code);
        // getBytes() with no argument uses the platform default charset, which is UTF-8 on
        // Android.
        this.body = jo.toString().getBytes();
    }

    @Override
    public byte[] getBody() {
        return body;
    }
}
