/*
 * Recording countdown. Each tick updates the timer display and, from 55 whole seconds on, switches
 * to the warning color and fades the numbers. Finishing ends the recording at the limit and moves
 * to the confirm state, and cancelling restores the normal timer color.
 */
package com.netease.nieapp.activity;

import com.netease.nieapp.util.CountdownTimer;

class RecordAudioActivity$32 extends CountdownTimer {
    final RecordAudioActivity this$0;

    RecordAudioActivity$32(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    public void onFinish() {
        this.this$0.touchBusy = true;
        // The duration is capped at 60000 ms, so a stopped timer reporting 60040 is stored as
        // 60000.
        this.this$0.recordedDuration = Math.min(60000, this.this$0.stopRecordTimer());
        this.this$0.mCircleAnimView.stopAnimation();
        // In state 2 the recording tip is the one replaced by the confirm state; in any other
        // state the release-to-cancel tip is.
        this.this$0.showConfirmState(this.this$0.recordState == 2 ? this.this$0.mRecordingTip : this.this$0.mReleaseCancelTip);
        this.this$0.updateTimer(60000);
        this.this$0.setTimerColor(this.this$0.timerColor);
    }

    @Override
    public void onCancelled() {
        this.this$0.setTimerColor(this.this$0.timerColor);
    }

    @Override
    public void onTick(long j) {
        // Whole seconds of the tick value: 55000 through 55999 all give 55, the first value that
        // triggers the warning below.
        int i = (int) (j / 1000);
        this.this$0.updateTimer(j);
        // Warn in the last seconds before the recording limit
        if (i >= 55) {
            this.this$0.setTimerColor(this.this$0.warningColor);
            this.this$0.fadeOutTimeNumbers();
        }
    }
}
