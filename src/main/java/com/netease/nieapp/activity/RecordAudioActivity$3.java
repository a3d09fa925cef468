/*
 * Countdown timer whose ticks write the tick value, in whole seconds, into mDurationTip; finish
 * and cancel do nothing.
 */
package com.netease.nieapp.activity;

import com.netease.nieapp.util.CountdownTimer;

class RecordAudioActivity$3 extends CountdownTimer {
    final RecordAudioActivity this$0;

    RecordAudioActivity$3(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onTick(long j) {
        // Integer division drops the fraction, so 7999 ms is shown as 7.
        int i = (int) (j / 1000);
        this.this$0.mDurationTip.setText(String.format("%d“", new Object[]{Integer.valueOf(i)}));
    }
}
