package com.netease.nieapp.activity;

import com.netease.nieapp.util.CountdownCallback;

/**
 * Timer for a recording in progress.
 */
class RecordAudioActivity$32 extends CountdownCallback {
    final RecordAudioActivity this$0;

    RecordAudioActivity$32(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    public void onFinish() {
        // stopRecording's result is capped at 60 000 ms.
        this.this$0.released = true;
        this.this$0.recordDuration = Math.min(60000, this.this$0.stopRecording());
        this.this$0.mCircleAnimView.stopAnimation();
        // State 2 shows the recording tip; any other state shows the release-cancel tip.
        this.this$0.showRecordedState(this.this$0.recordState == 2 ? this.this$0.mRecordingTip : this.this$0.mReleaseCancelTip);
        this.this$0.updateTimer(60000);
        this.this$0.setTimerColor(this.this$0.timerTextColor);
    }

    @Override
    public void onStart() {
        this.this$0.setTimerColor(this.this$0.timerTextColor);
    }

    @Override
    public void onTick(long j) {
        int i = (int) (j / 1000);
        this.this$0.updateTimer(j);
        // Warn in the last seconds before the recording limit
        if (i >= 55) {
            this.this$0.setTimerColor(this.this$0.accentSecondaryColor);
            this.this$0.fadeTimerNumber();
        }
    }
}
