/*
 * Fetches the game ranking chosen by gameId and aliasName with a GET, passes the caller's params
 * through unchanged and parses the reply into LeaderboardResponse.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.leaderboard.LeaderboardResponse;

public class LeaderboardRequest extends NieAppRequest<LeaderboardResponse> {

    public LeaderboardRequest(String gameId, String aliasName, Param[] params,
                              Response.Listener<LeaderboardResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getGameRankingsUrl(gameId,
                aliasName), params, LeaderboardResponse.class, listener, errorListener);
    }
}
