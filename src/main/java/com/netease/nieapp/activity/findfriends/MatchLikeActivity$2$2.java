/*
 * Runs when the right icon's slide toward the centre ends, then eases that icon back to its
 * laid-out position over 800 ms.
 */
package com.netease.nieapp.activity.findfriends;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.DecelerateInterpolator;

class MatchLikeActivity$2$2 extends AnimatorListenerAdapter {
    final MatchLikeActivity$2 runnable;

    MatchLikeActivity$2$2(MatchLikeActivity$2 runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the listener keeps this callback from firing again when the return slide ends.
        this.runnable.activity.mRightUserIcon.animate().translationX(0).setDuration(800).setListener(null).setInterpolator(new DecelerateInterpolator(2)).start();
    }
}
