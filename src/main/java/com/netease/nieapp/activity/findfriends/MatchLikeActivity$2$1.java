/*
 * Runs when the left icon's slide to the centre ends: it eases that icon back to its laid-out
 * position and pops the heart and both titles up from zero scale with elastic easing.
 */
package com.netease.nieapp.activity.findfriends;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.DecelerateInterpolator;

import com.netease.nieapp.widget.ElasticInterpolator;

class MatchLikeActivity$2$1 extends AnimatorListenerAdapter {
    final MatchLikeActivity$2 runnable;

    MatchLikeActivity$2$1(MatchLikeActivity$2 runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // setListener(null) clears this listener from the icon's animator, so the return slide's
        // end does not restart the chain.
        this.runnable.activity.mLeftUserIcon.animate().translationX(0).setDuration(800).setListener(null).setInterpolator(new DecelerateInterpolator(2)).start();
        this.runnable.activity.mHeart.animate().scaleX(1).scaleY(1).setDuration(1000).setInterpolator(new ElasticInterpolator(1, 0.8f, 0.3f)).start();
        // Start delays of 200 and 400 ms stagger the two titles after the heart.
        this.runnable.activity.mTitle1.animate().scaleX(1).scaleY(1).setDuration(400).setInterpolator(new ElasticInterpolator(1, 0.8f, 1)).setStartDelay(200).start();
        this.runnable.activity.mTitle2.animate().scaleX(1).scaleY(1).setDuration(400).setInterpolator(new ElasticInterpolator(1, 0.8f, 1)).setListener(new MatchLikeActivity$2$1$1(this)).setStartDelay(400).start();
    }
}
