/*
 * Listener for one view's show or hide animation: the view is made visible when the animation
 * starts, and its final visibility comes from val$visible. On cancel, the target alpha and y are
 * applied directly so the view lands in its end state.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RecordAudioActivity$17 extends AnimatorListenerAdapter {
    final RecordAudioActivity this$0;
    final float val$alpha;
    final boolean val$visible;
    final float val$y;
    final View val$view;

    RecordAudioActivity$17(RecordAudioActivity this$0, View view, boolean z, float f, float f2) {
        this.this$0 = this$0;
        this.val$view = view;
        this.val$visible = z;
        this.val$alpha = f;
        this.val$y = f2;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Visible at start even when hiding, so a fade-out can be seen.
        this.val$view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Example: a cancelled fade-out with val$visible false and val$alpha 0 ends INVISIBLE at
        // alpha 0 and position val$y.
        this.val$view.setVisibility(this.val$visible ? View.VISIBLE : View.INVISIBLE);
        this.val$view.setAlpha(this.val$alpha);
        this.val$view.setY(this.val$y);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.val$view.setVisibility(this.val$visible ? View.VISIBLE : View.INVISIBLE);
    }
}
