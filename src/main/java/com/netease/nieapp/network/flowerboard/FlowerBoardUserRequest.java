/*
 * Requests getFlowerMineUrl() with method code 0 and no params, parsing the reply as FlowerCount.
 */
package com.netease.nieapp.network.flowerboard;

import com.android.volley.Response;
import com.netease.nieapp.model.flowerboard.FlowerCount;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ApiUrls;

public class FlowerBoardUserRequest extends NieAppRequest<FlowerCount> {
    public FlowerBoardUserRequest(LoginUser loginUser,Response.Listener<FlowerCount> listener, Response.ErrorListener errorListener) {
        super(0, ApiUrls.Endpoints.getFlowerMineUrl(), null, FlowerCount.class, listener, errorListener);
        // Runs after super, as Java requires, to attach the given LoginUser; this is the only
        // request here that calls setLoginUser.
        setLoginUser(loginUser);
    }
}
