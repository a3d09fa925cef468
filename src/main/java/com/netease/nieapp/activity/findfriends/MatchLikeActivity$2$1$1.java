/*
 * Listener on the second title's scale animation: when it ends, and the runnable was built with
 * countdown set, it starts a three-second countdown animation on the chat button.
 */
package com.netease.nieapp.activity.findfriends;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.Animation;

class MatchLikeActivity$2$1$1 extends AnimatorListenerAdapter {
    final MatchLikeActivity$2$1 listener;

    MatchLikeActivity$2$1$1(MatchLikeActivity$2$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.listener.runnable.countdown) {
            Animation countdownAnimation = new MatchLikeActivity$2$1$1$1(this);
            // The countdown maps 3000 ms onto 3 displayed seconds.
            countdownAnimation.setDuration(3000);
            this.listener.runnable.activity.mChat.startAnimation(countdownAnimation);
        }
    }
}
