/*
 * Builds the URL by passing gid and aid to ApiUrls.buildPair, sends it as a GET without params,
 * and relies on NieAppRequest to map the reply onto PlayerProfile.
 */
package com.netease.nieapp.network;

import com.android.volley.Request;
import com.android.volley.Response;

import player.PlayerProfile;

/**
 * 选手档案请求
 */
public class PlayerProfileRequest extends NieAppRequest<PlayerProfile> {
    public PlayerProfileRequest(String gid, String aid, Response.Listener<PlayerProfile> listener,
                                Response.ErrorListener errorListener)
    {
        super(Request.Method.GET, ApiUrls.buildPair(gid, aid), null, PlayerProfile.class, listener,
                errorListener);
    }
}
