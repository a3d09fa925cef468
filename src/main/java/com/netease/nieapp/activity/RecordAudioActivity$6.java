/*
 * Finishes a recording that is in state 4. It caps and stores the duration, returns to state 0,
 * and stops the circle animation and the record timer. Too-short recordings are cancelled with a
 * toast, and the rounded duration is reported to analytics.
 */
package com.netease.nieapp.activity;

import android.widget.Toast;

import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.MyVoiceRecordingEvent;

class RecordAudioActivity$6 implements Runnable {
    final RecordAudioActivity this$0;

    RecordAudioActivity$6(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    public void run() {
        if (this.this$0.recordState == 4) {
            // Capped at 60000 ms, the same limit the countdown's own finish path uses.
            this.this$0.recordedDuration = Math.min(60000, this.this$0.stopRecordTimer());
            this.this$0.recordState = 0;
            this.this$0.mCircleAnimView.stopAnimation();
            this.this$0.recordTimer.cancel();
            // Zero or less counts as too short; the analytics event below is still sent afterward.
            if (this.this$0.recordedDuration <= 0) {
                this.this$0.cancelRecording();
                Toast.makeText(this.this$0.getHostActivity(), "录音时间太短", Toast.LENGTH_SHORT).show();
            }
            // Adding 500 before dividing rounds to the nearest second: 1499 ms gives 1 and 1500 ms
            // gives 2.
            AnalyticsTracker.trackEvent(new MyVoiceRecordingEvent((int) ((this.this$0.recordedDuration + 500) / 1000), "0"));
        }
    }
}
