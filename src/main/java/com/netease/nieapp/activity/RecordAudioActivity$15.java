/*
 * When its animation ends, hides the second play button, its re-record tip, the play-record
 * container and the duration tip together.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RecordAudioActivity$15 extends AnimatorListenerAdapter {
    final RecordAudioActivity this$0;

    RecordAudioActivity$15(RecordAudioActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Hiding waits until the end so the views stay on screen while they animate; INVISIBLE
        // keeps their layout space.
        this.this$0.mPlayBtn2.setVisibility(View.INVISIBLE);
        this.this$0.mRecordAgainTip2.setVisibility(View.INVISIBLE);
        this.this$0.mPlayRecordContainer.setVisibility(View.INVISIBLE);
        this.this$0.mDurationTip.setVisibility(View.INVISIBLE);
    }
}
