/*
 * When the flower-sending animation started by UserHomePageFlowerListener finishes, refreshes the
 * header, which it reaches through that listener's activity field.
 */
package com.netease.nieapp.activity.userhomepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class UserHomePageFlowerAnimListener extends AnimatorListenerAdapter {

    private final UserHomePageFlowerListener listener;

    UserHomePageFlowerAnimListener(UserHomePageFlowerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.activity.mHeaderView.refreshHeader();
    }
}
