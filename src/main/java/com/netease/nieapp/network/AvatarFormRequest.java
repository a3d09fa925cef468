/*
 * Sets the user's avatar with a PUT whose JSON body is the upload info plus an extra avatar field,
 * and parses the reply into ApiResponse.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.util.JsonHelper;

public class AvatarFormRequest extends NieAppRequest<ApiResponse> {
    public AvatarFormRequest(FilePickerUploadInfo uploadInfo, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PUT, ApiUrls.Endpoints.getAvatarUrl(), null, ApiResponse.class, listener, errorListener);
        JsonObject data = (JsonObject) new JsonHelper().toJsonTree(uploadInfo);
        // Copies the url member under the key avatar, so the body carries both; if url is absent,
        // Gson's add stores avatar as JSON null.
        data.add("avatar", data.get("url"));
        setBody(data.toString());
    }
}
