package com.netease.nieapp.activity.findfriends;

import android.view.animation.Interpolator;

/**
 * Eases the flying like icon: fast off the button, slowing as it lands on the card's overlay.
 */
class LikeAnimationInterpolator implements Interpolator {
    final LikeAnimationRunnable owner;

    LikeAnimationInterpolator(LikeAnimationRunnable owner) {
        this.owner = owner;
    }

    @Override
    public float getInterpolation(float input) {
        return 1 - (1 - input) * (1 - input);
    }
}
