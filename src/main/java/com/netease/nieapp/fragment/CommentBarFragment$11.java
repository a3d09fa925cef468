/*
 * When the first half of the PK flip animation ends, swaps the flip logo's drawable to match the
 * current leftPkTag, then starts the next animator.
 */
package com.netease.nieapp.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.netease.nieapp.R;

class CommentBarFragment$11 extends AnimatorListenerAdapter {
    final CommentBarFragment fragment;
    final ObjectAnimator nextAnimator;

    CommentBarFragment$11(CommentBarFragment fragment, ObjectAnimator objectAnimator) {
        this.fragment = fragment;
        this.nextAnimator = objectAnimator;
    }

    public void onAnimationEnd(Animator animation) {
        // "article-pk0" selects the blue image; any other tag selects red.
        this.fragment.mPkFlipLogo.setImageResource(this.fragment.leftPkTag.equals("article-pk0") ? R.drawable.ic_pk_blue_flip : R.drawable.ic_pk_red_flip);
        this.nextAnimator.start();
    }
}
