/*
 * Fetches the role data of accountId in gameId with a parameterless GET and parses it into
 * HeroAccount.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.zgmh.role.HeroAccount;

public class ZgmhDetailRequest extends NieAppRequest<HeroAccount> {
    public ZgmhDetailRequest(String gameId, String accountId, Response.Listener<HeroAccount> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiUrls.Endpoints.getGameRoleUrl(gameId, accountId), null, HeroAccount.class, listener, errorListener);
    }
}
