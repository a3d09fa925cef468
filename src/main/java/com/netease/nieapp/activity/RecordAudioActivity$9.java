/*
 * Animation listener that only clears the activity's restoreAnimator when that animation ends,
 * which Android also reports after a cancel.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RecordAudioActivity$9 extends AnimatorListenerAdapter {
    final RecordAudioActivity this$0;

    RecordAudioActivity$9(RecordAudioActivity recordAudioActivity) {
        this.this$0 = recordAudioActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.this$0.restoreAnimator = null;
    }
}
