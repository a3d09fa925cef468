/*
 * Listener for the animation that brings in the recording display. On start it resets and shows
 * the recording tip and timer and hides the other two tips. On end or cancel it puts the
 * empty-record container back at zero translation.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RecordAudioActivity$7 extends AnimatorListenerAdapter {
    final RecordAudioActivity this$0;

    RecordAudioActivity$7(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A cancel jumps straight to the final look: the empty container is fully transparent and
        // the timer fully opaque.
        this.this$0.mEmptyRecordContainer.setAlpha(0.0f);
        this.this$0.mTimerContainer.setAlpha(1.0f);
        this.this$0.mEmptyRecordContainer.setTranslationY(0.0f);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after a cancel as well, so the reference is cleared on both
        // paths.
        this.this$0.recordingShowAnimator = null;
        this.this$0.mEmptyRecordContainer.setTranslationY(0.0f);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.this$0.mRecordingTip.setTranslationY(0.0f);
        this.this$0.mRecordingTip.setAlpha(1.0f);
        this.this$0.mTimerContainer.setVisibility(View.VISIBLE);
        this.this$0.mRecordingTip.setVisibility(View.VISIBLE);
        this.this$0.mReleaseCancelTip.setVisibility(View.INVISIBLE);
        this.this$0.mCompleteTip.setVisibility(View.INVISIBLE);
    }
}
