package com.netease.nieapp.network;

import com.android.volley.Response;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.util.JsonHelper;

/**
 * PUTs the upload info plus a duration field as a raw string body.
 */
public class AudioUploadRequest extends NieAppRequest<ApiResponse> {
    public AudioUploadRequest(FilePickerUploadInfo uploadInfo, float duration, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PUT, ApiUrls.Endpoints.getAudioUrl(), null, ApiResponse.class, listener, errorListener);

        // The cast throws ClassCastException if toJsonTree returns another tree type.
        com.QDDQO.QDDQO.DO0QD jsonObject = (com.QDDQO.QDDQO.DO0QD) new JsonHelper().toJsonTree(uploadInfo);
        jsonObject.QDDQO("duration", duration);
        // The body is serialized here, so later changes to jsonObject do not reach the request.
        String body = jsonObject.toString();
        setBody(body);
    }

}
