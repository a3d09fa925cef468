/*
 * Failure path for the voice upload when the request itself fails: shows the text from
 * getErrorMessage and reports an upload_failed event with the same rounded duration as the
 * server-rejection path.
 */
package com.netease.nieapp.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.MyVoiceRecordingEvent;

class RecordAudioActivity$19 implements Response.ErrorListener {
    final RecordAudioActivity this$0;

    RecordAudioActivity$19(RecordAudioActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.this$0.showUploadError(this.this$0.getErrorMessage(error));
        AnalyticsTracker.trackEvent(new MyVoiceRecordingEvent((int) ((this.this$0.recordedDuration + 500L) / 1000L), "upload_failed"));
    }
}
