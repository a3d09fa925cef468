/*
 * Listener that brings back the empty-recording layout: container, record button and
 * press-to-record tip become visible at animation start, and the mask only after it ends.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RecordAudioActivity$16 extends AnimatorListenerAdapter {
    final RecordAudioActivity this$0;

    RecordAudioActivity$16(RecordAudioActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.this$0.mEmptyRecordContainer.setVisibility(View.VISIBLE);
        this.this$0.mRecordBtn.setVisibility(View.VISIBLE);
        this.this$0.mPressRecordTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The mask is shown last, so it appears only in the settled record state.
        this.this$0.mMask.setVisibility(View.VISIBLE);
    }
}
