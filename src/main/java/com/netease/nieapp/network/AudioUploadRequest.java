/*
 * Saves an uploaded audio file's metadata by PUTting a JSON object to the audio path: the
 * serialized fields of the upload info plus a numeric duration.
 */
package com.netease.nieapp.network;

import com.google.gson.JsonObject;

import com.android.volley.Response;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.util.JsonHelper;

public class AudioUploadRequest extends NieAppRequest<ApiResponse> {
    public AudioUploadRequest(FilePickerUploadInfo uploadInfo, float duration, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PUT, ApiUrls.Endpoints.getAudioUrl(), null, ApiResponse.class, listener, errorListener);

        // The cast needs the serialized tree to be a JSON object, or it throws ClassCastException;
        // duration is added afterwards, so 3.5f appears as "duration":3.5 and replaces any field
        // already named duration.
        JsonObject jsonObject = (JsonObject) new JsonHelper().toJsonTree(uploadInfo);
        jsonObject.addProperty("duration", duration);
        String body = jsonObject.toString();
        setBody(body);
    }

}
