/*
 * Starts the recording display only if recordState is still 1 when this runs. It then moves to
 * state 2, sets the circle to the accent color, starts its animation and shows the recording UI.
 */
package com.netease.nieapp.activity;

import com.netease.nieapp.R;

class RecordAudioActivity$5 implements Runnable {
    final RecordAudioActivity this$0;

    RecordAudioActivity$5(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    public void run() {
        // Any other state turns this run into a no-op, so a state change made before it ran is not
        // overwritten.
        if (this.this$0.recordState == 1) {
            this.this$0.recordState = 2;
            this.this$0.mCircleAnimView.setCircleColor(this.this$0.getResources().getColor(R.color.accent));
            this.this$0.mCircleAnimView.startAnimation();
            this.this$0.showRecordingState();
        }
    }
}
