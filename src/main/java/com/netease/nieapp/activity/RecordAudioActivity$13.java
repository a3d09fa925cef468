package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Switches from recording to the playback and confirm controls. Visibility 0 means VISIBLE and 4
 * means INVISIBLE, which keeps each view's layout space.
 */
class RecordAudioActivity$13 extends AnimatorListenerAdapter {
    final RecordAudioActivity this$0;

    RecordAudioActivity$13(RecordAudioActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.this$0.mMask.setVisibility(4);
        this.this$0.mPlayBtn.setVisibility(0);
        this.this$0.mConfirmBtn.setVisibility(0);
        this.this$0.mRecordAgainTip.setVisibility(0);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The record button is hidden only at the end, so it stays on screen while it animates
        // out.
        this.this$0.mRecordBtn.setVisibility(4);
        this.this$0.mPlayBtn.setVisibility(0);
        this.this$0.mConfirmBtn.setVisibility(0);
    }
}
