/*
 * Records a play of one audio item by POSTing to its play-records path; both listeners are null,
 * so no callback reports the outcome from here.
 */
package com.netease.nieapp.network;

import com.netease.nieapp.model.ApiResponse;

public class AudioPlayRecordsRequest extends NieAppRequest<ApiResponse> {
    public AudioPlayRecordsRequest(String current_audio_id) {
        super(Method.POST, ApiUrls.Endpoints.getUserAudioPlayRecordsUrl(current_audio_id), null, ApiResponse.class, null, null);

    }
}
