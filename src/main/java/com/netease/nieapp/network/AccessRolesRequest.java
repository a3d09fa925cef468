/*
 * Sends a PUT to the privacy endpoint with a JSON body holding "allow_access_roles" and reads the
 * reply as StatusResult.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.StatusResult;

import java.util.HashMap;

public class AccessRolesRequest extends NieAppRequest<StatusResult> {
    public AccessRolesRequest(boolean allow, Response.Listener<StatusResult> listener, Response.ErrorListener errorListener) {
        super(Method.PUT, ApiUrls.Endpoints.getPrivacyUrl(), null, StatusResult.class, listener, errorListener);
        HashMap<String, String> jsonBody = new HashMap<String, String>();
        // The body map holds strings, so the flag is sent as "true" or "false".
        jsonBody.put("allow_access_roles", Boolean.toString(allow));
        setJsonBody(jsonBody);
    }
}
