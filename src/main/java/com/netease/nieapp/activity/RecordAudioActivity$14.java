/*
 * Listener for the reverse change, back to the record state: every control involved is shown while
 * the animation runs, then at the end the mask returns and the playback controls are hidden.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RecordAudioActivity$14 extends AnimatorListenerAdapter {
    final RecordAudioActivity this$0;

    RecordAudioActivity$14(RecordAudioActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Both the playback and the record controls stay visible while the animation runs; which
        // ones remain is settled in onAnimationEnd.
        this.this$0.mPlayBtn.setVisibility(View.VISIBLE);
        this.this$0.mConfirmBtn.setVisibility(View.VISIBLE);
        this.this$0.mRecordBtn.setVisibility(View.VISIBLE);
        this.this$0.mRecordAgainTip.setVisibility(View.VISIBLE);
        this.this$0.mPressRecordTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The mask comes back only once the animation ends, so recording touches are accepted only
        // after the layout has settled.
        this.this$0.mMask.setVisibility(View.VISIBLE);
        this.this$0.mPlayBtn.setVisibility(View.INVISIBLE);
        this.this$0.mConfirmBtn.setVisibility(View.INVISIBLE);
        this.this$0.mRecordAgainTip.setVisibility(View.INVISIBLE);
    }
}
