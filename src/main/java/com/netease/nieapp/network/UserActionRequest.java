/*
 * POSTs an action to the URL that getReportUrl builds from id and action. It sends the reason in a
 * JSON body and attaches the given LoginUser through setLoginUser.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.user.LoginUser;

import java.util.HashMap;

public class UserActionRequest extends NieAppRequest<BaseModel> {
    public UserActionRequest(LoginUser user, String id, String action, String reason, Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.Endpoints.getReportUrl(id, action), null, BaseModel.class, listener, errorListener);
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("reason", reason);
        setJsonBody(jsonParams);
        setLoginUser(user);
    }
}
