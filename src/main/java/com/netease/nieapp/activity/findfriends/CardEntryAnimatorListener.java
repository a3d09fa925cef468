/*
 * Closes the staggered card entry animation started by StackPreDrawListener: each animated card
 * gets its own listener carrying its child index and the stack's child count.
 */
package com.netease.nieapp.activity.findfriends;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CardEntryAnimatorListener extends AnimatorListenerAdapter {
    final StackPreDrawListener owner;
    final int index;
    final int count;

    CardEntryAnimatorListener(StackPreDrawListener owner, int index, int count) {
        this.owner = owner;
        this.index = index;
        this.count = count;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the listener for child index count - 1 acts, since that card starts last; it shows
        // the empty view and turns draw clipping back on.
        if (index == count - 1) {
            owner.activity.mEmptyView.setVisibility(View.VISIBLE);
            owner.activity.mStackView.setOptimizeDrawClip(true);
        }
    }
}
