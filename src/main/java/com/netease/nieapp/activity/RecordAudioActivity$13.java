/*
 * Listener for the change from recording to playback state: play, confirm and re-record tip appear
 * as the animation starts, and the record button is hidden once it ends.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RecordAudioActivity$13 extends AnimatorListenerAdapter {
    final RecordAudioActivity this$0;

    RecordAudioActivity$13(RecordAudioActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The mask goes invisible at once, so the recording touch target is gone during the
        // transition.
        this.this$0.mMask.setVisibility(View.INVISIBLE);
        this.this$0.mPlayBtn.setVisibility(View.VISIBLE);
        this.this$0.mConfirmBtn.setVisibility(View.VISIBLE);
        this.this$0.mRecordAgainTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.this$0.mRecordBtn.setVisibility(View.INVISIBLE);
        // Play and confirm are set visible again so they are certain to be shown in the final
        // state.
        this.this$0.mPlayBtn.setVisibility(View.VISIBLE);
        this.this$0.mConfirmBtn.setVisibility(View.VISIBLE);
    }
}
