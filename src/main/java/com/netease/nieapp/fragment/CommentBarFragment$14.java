/*
 * Passes each animated integer to tintPkFlipPath, so the flip path's tint follows the animator on
 * every frame.
 */
package com.netease.nieapp.fragment;

import android.animation.ValueAnimator;

class CommentBarFragment$14 implements ValueAnimator.AnimatorUpdateListener {
    final CommentBarFragment fragment;

    CommentBarFragment$14(CommentBarFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        this.fragment.tintPkFlipPath(((Integer) animation.getAnimatedValue()).intValue());
    }
}
