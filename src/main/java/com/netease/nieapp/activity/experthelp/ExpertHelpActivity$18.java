/*
 * Animator listener that, when its animation ends, records the ask button as visible and clears
 * the animating flag.
 */
package com.netease.nieapp.activity.experthelp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExpertHelpActivity$18 extends AnimatorListenerAdapter {
    final ExpertHelpActivity activity;

    ExpertHelpActivity$18(ExpertHelpActivity expertHelpActivity) {
        this.activity = expertHelpActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.activity.askBtnVisible = true;
        this.activity.askBtnAnimating = false;
    }
}
