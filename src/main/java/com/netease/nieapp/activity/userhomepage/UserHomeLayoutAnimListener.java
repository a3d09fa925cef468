/*
 * Ends the header height animation started by UserHomeLayoutListener by turning header scroll
 * handling back on, reaching the activity through that listener's runnable.
 */
package com.netease.nieapp.activity.userhomepage;

import android.view.animation.Animation;

import com.netease.nieapp.widget.SimpleAnimationListener;

class UserHomeLayoutAnimListener extends SimpleAnimationListener {

    private final UserHomeLayoutListener listener;

    UserHomeLayoutAnimListener(UserHomeLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.runnable.activity.mHeaderView.setOnScrollEnabled(true);
    }
}
