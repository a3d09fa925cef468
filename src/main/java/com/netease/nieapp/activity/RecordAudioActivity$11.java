/*
 * Restores mTimeNumberContainer to full opacity whether its animation is cancelled or ends, so an
 * interrupted fade never leaves the time digits partly transparent.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RecordAudioActivity$11 extends AnimatorListenerAdapter {
    final RecordAudioActivity this$0;

    RecordAudioActivity$11(RecordAudioActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Android animators also call onAnimationEnd after a cancel, so setting alpha twice is
        // harmless.
        this.this$0.mTimeNumberContainer.setAlpha(1.0f);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.this$0.mTimeNumberContainer.setAlpha(1.0f);
    }
}
