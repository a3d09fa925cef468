/*
 * Registers an uploaded image with a POST to the user's images endpoint, with the upload info as
 * serialized by JsonHelper as the body, and parses the reply into ImageIdResponse.
 */
package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.user.ImageIdResponse;
import com.netease.nieapp.util.JsonHelper;

public class AvatarUploadRequest extends NieAppRequest<ImageIdResponse> {
    public AvatarUploadRequest(FilePickerUploadInfo uploadInfo, Response.Listener<ImageIdResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.Endpoints.getMyImagesUrl(), null, ImageIdResponse.class, listener, errorListener);
        setBody(new JsonHelper().toJson(uploadInfo));
    }
}
