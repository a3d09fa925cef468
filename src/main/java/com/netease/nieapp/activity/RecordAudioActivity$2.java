/*
 * Countdown that drives the on-screen timer while recording: each tick passes the milliseconds
 * left to updateTimer, and both finish and cancel show the completion tip.
 */
package com.netease.nieapp.activity;

import android.view.View;

import com.netease.nieapp.util.CountdownTimer;

class RecordAudioActivity$2 extends CountdownTimer {
    final RecordAudioActivity this$0;

    RecordAudioActivity$2(RecordAudioActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onTick(long millisLeft) {
        this.this$0.updateTimer(millisLeft);
    }

    @Override
    public void onFinish() {
        // Both end paths show recordedDuration rather than the time left, so stopping early and
        // running out end in the same display.
        this.this$0.updateTimer((long) this.this$0.recordedDuration);
        this.this$0.mCompleteTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancelled() {
        this.this$0.updateTimer((long) this.this$0.recordedDuration);
        this.this$0.mCompleteTip.setVisibility(View.VISIBLE);
    }
}
