/*
 * Animator listener that clears the activity's scrollCancelAnimator field when that animation
 * ends.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RecordAudioActivity$10 extends AnimatorListenerAdapter {
    final RecordAudioActivity this$0;

    RecordAudioActivity$10(RecordAudioActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // After this the field no longer points at a finished animator.
        this.this$0.scrollCancelAnimator = null;
    }
}
